package unnamed;

/**
 * Pairs an element with a document.
 */
public class DockRef
{
	public ElementSink dockable;
	public Document2 parent;

	/**
	 * Creates an empty instance.
	 */
	protected DockRef()
	{
	}
}
