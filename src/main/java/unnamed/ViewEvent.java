package unnamed;

/** An event of a view: its kind and what it concerns. */
public class ViewEvent {

	private final ViewEventType type;
	private final Object payload;

	public ViewEvent(ViewEventType type, Object payload) {
		this.type = type;
		this.payload = payload;
	}

	public ViewEventType getType() {
		return type;
	}

	public Object getPayload() {
		return payload;
	}
}
