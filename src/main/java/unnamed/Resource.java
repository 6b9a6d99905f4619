package unnamed;

/** Something of the project that can be dragged onto a view. */
public interface Resource {

	/** Releases what the resource holds; most hold nothing to release. */
	default void dispose() {
	}
}
