package unnamed;

/** Takes the events published on the program's event bus. */
public interface EventSubscriber {

	void onEvent(Object event);
}
