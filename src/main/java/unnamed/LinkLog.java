package unnamed;

/**
 * What a dock notes while it links its views, as text.
 */
public class LinkLog
{
	private final StringBuilder text = new StringBuilder();

	public void clear()
	{
		text.setLength(0);
	}

	public void append(String line)
	{
		text.append(line);
	}

	@Override
	public String toString()
	{
		return text.toString();
	}
}
