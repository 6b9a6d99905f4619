package unnamed;

/** The size of the view buffer. */
public class Buffer
{
	public static int size = 1024;
}
