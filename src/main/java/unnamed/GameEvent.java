/*
 * Pairs the source object with an event type, so listeners can tell kinds of event apart.
 */
package unnamed;

import java.util.EventObject;

/**
 * An event of a point-of-view view.
 */
public class GameEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private final EventType type;

	public GameEvent(Object source, EventType type)
	{
		super(source);
		this.type = type;
	}

	public EventType getType()
	{
		return type;
	}
}
