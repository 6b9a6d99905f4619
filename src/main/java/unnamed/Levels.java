package unnamed;

/** The near and far view distance levels. */
public class Levels
{
	private static int nearLevel = 50;
	private static int farLevel = 500;
	
	public static int getLevel(boolean far)
	{
		return far ? farLevel : nearLevel;
	}
	
	public static void setLevel(boolean far, int level)
	{
		if(far)
		{
			farLevel = level;
		}
		else
		{
			nearLevel = level;
		}
	}
}
