/*
 * Keeps one shared list of subscribers and hands each published object to every subscriber in the
 * order they registered; registering the same subscriber twice keeps a single place.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The program's event bus: what is published on it goes to each registered subscriber. */
public final class EventHub {

	private static final EventHub instance = new EventHub();

	private final List<EventSubscriber> subscribers = new CopyOnWriteArrayList<>();

	private EventHub() {
	}

	public static EventHub getInstance() {
		return instance;
	}

	public void register(EventSubscriber subscriber) {
		if (!subscribers.contains(subscriber)) {
			subscribers.add(subscriber);
		}
	}

	public void unregister(EventSubscriber subscriber) {
		subscribers.remove(subscriber);
	}

	public void publish(Object event) {
		// The copy-on-write list lets a subscriber register or unregister during a publish; the
		// loop runs over the list as it was when publishing began.
		for (EventSubscriber subscriber : subscribers) {
			subscriber.onEvent(event);
		}
	}
}
