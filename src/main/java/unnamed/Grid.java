package unnamed;

/** The view grid. */
public class Grid
{
	public static int step = 1;
}
