package unnamed;

/** How the selection is shown. */
public class Selection
{
	public static boolean highlight = true;
}
