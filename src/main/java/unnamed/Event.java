package unnamed;

/**
 * An input event: the kind a tool button answers, or a pointer event in a view: where it happened (screen pixels)
 * and whether it changed the item.
 */
public class Event {

	private InputEventType type;

	public int x;
	public int y;
	public boolean modified;

	public Event(InputEventType type) {
		this.type = type;
	}

	public Event(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public InputEventType getType() {
		return type;
	}
}
