package unnamed;

import java.util.List;

/** An edit of an item's points: its values, the pointer event that made it and the anchors it moves. */
public class EditRecord extends Context2 {

	private final Event event;

	private final List<Anchor> anchors;

	public EditRecord(Event event, List<Anchor> anchors) {
		this.event = event;
		this.anchors = anchors;
	}

	public Event getEvent() {
		return event;
	}

	public List<Anchor> getAnchors() {
		return anchors;
	}
}
