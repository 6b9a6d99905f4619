package unnamed;

import annotations.NonNull;

/**
 * An element that can be passed to an {@link AppContext3} for visiting.
 */
public interface Visitable2
{
	/**
	 * Presents this element to the {@code desktop}.
	 * @param desktop the visitor
	 */
	default void accept(@NonNull AppContext3 desktop)
	{
		desktop.visit(this);
	}

	/**
	 * Acquires the visual element of this visitable.
	 * @return the node of this object
	 */
	Document3 getNode();
}
