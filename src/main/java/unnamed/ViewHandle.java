package unnamed;

/**
 * A view an element is shown in, which can be drawn again.
 */
public interface ViewHandle
{
	/** Draws the view again. */
	void refresh();
}
