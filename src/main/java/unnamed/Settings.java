package unnamed;

/** Display settings of the grid and the popups. */
public class Settings
{
	public static int gridSize = 5;
	public static float scale = 0.5F;
	public static float ratio = 0.5F;
	public static int count = 10;
	/** The interval; the settings panel shows it times 1000. */
	public static float interval = 0.002F;

	// Opaque state read by the date dialog; the real path runs with none (null).
	private static String[] stringsSource;

	public static String[] getStringsSource()
	{
		return stringsSource;
	}

	public static void setStringsSource(String[] source)
	{
		stringsSource = source;
	}
}
