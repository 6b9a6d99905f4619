package unnamed;

/** General program options. */
public class Options
{
	public static int historySize = 20;
	public static boolean logEnabled = true;
}
