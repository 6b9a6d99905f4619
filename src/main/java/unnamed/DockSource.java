package unnamed;

/**
 * A dock that the dock tree ({@link DockTreeNode}) lists.
 */
public interface DockSource
{
	/** Opaque check: the real path runs with none. */
	static Console2[] defaults()
	{
		return null;
	}
}
