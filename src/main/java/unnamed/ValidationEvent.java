package unnamed;

import java.util.Date;

/** Something that happened to a shared document in its validation: a request, a validation or a refusal. */
public class ValidationEvent {

	private final ValidationEventType type;

	private final TrackedItem item;

	private final Date date = new Date();

	public ValidationEvent(ValidationEventType type, TrackedItem item) {
		this.type = type;
		this.item = item;
	}

	public ValidationEventType getType() {
		return type;
	}

	public TrackedItem getItem() {
		return item;
	}

	@Override
	public String toString() {
		return type + " " + item.getName() + " " + date;
	}
}
