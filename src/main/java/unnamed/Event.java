package unnamed;

/**
 * An input event a tool button answers.
 */
public class Event
{
	private final InputEventType type;

	public Event(InputEventType type)
	{
		this.type = type;
	}

	public InputEventType getType()
	{
		return type;
	}
}
