package unnamed;

/** Settings of the change notifications. */
public class ChangeNotifier
{
	public static float factor = 1.0F;
	public static int limit = 100;
	public static int max = 1000;
}
