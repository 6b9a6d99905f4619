package unnamed;

/** Timing of the view updates. */
public class Timing
{
	/** Delay in milliseconds. */
	public static int delay = 500;
}
