package unnamed;

/** Takes the events published on the program's event bus (the record session is one). */
public interface EventSubscriber extends java.util.EventListener {

	void onEvent(Object event);
}
