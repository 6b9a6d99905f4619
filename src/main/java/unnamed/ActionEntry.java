package unnamed;

/**
 * A context action: its text, its detail and what it does.
 */
public class ActionEntry implements ActionItem
{
	private final Messages text;
	private final String detail;
	private final Runnable action;

	public ActionEntry(Messages text, String detail, Runnable action)
	{
		this.text = text;
		this.detail = detail;
		this.action = action;
	}

	public Messages getText()
	{
		return text;
	}

	/** The longer description of the action, or null. */
	public String getDetail()
	{
		return detail;
	}

	public void run()
	{
		action.run();
	}
}
