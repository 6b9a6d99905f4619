package unnamed;

/**
 * The flags the program runs with.
 */
public final class RuntimeFlags
{
	private static final int[] NONE = new int[0];

	private RuntimeFlags()
	{
	}

	/** Opaque check: the real path runs with a set of flags, here none. */
	public static int[] current()
	{
		return NONE;
	}
}
