package unnamed;

/** A dragged resource that handles its own drop on a view. */
public interface DropHandler {

	void dropOn(Document3 view);
}
