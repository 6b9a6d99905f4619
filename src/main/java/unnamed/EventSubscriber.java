package unnamed;

/** Subscribes to the program's events (the session is one): takes the events published on the program's event bus. */
public interface EventSubscriber extends java.util.EventListener {

	/** Takes an event; a subscriber that is only a marker (the session) takes none. */
	default void onEvent(Object event) {
	}
}
