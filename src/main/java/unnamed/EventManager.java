package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The validation events of the session: those registered, each published on the program's event bus when dispatched. */
public class EventManager {

	private final List<ValidationEvent> events = new CopyOnWriteArrayList<>();

	public void register(ValidationEvent event) {
		events.add(event);
	}

	/** Publishes a registered event on the program's event bus. */
	public void dispatch(ValidationEvent event) {
		if (events.remove(event)) {
			EventHub.getInstance().publish(event);
		}
	}
}
