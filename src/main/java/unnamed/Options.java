package unnamed;

/** General program options. */
public class Options
{
	public static int historySize = 20;
	public static boolean logEnabled = true;

	/** Whether new options are enabled. */
	public static boolean defaultEnabled = true;

	private boolean enabled = defaultEnabled;

	public boolean isEnabled() {
		return enabled;
	}
}
