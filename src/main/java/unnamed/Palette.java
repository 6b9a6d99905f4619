package unnamed;

/** The colour palette in use. */
public class Palette
{
	/** The name of the default palette; null for the built-in one. */
	public static String defaultValue;
}
