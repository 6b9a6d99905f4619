package unnamed;

/** Subscribes to the program's events (a marker: the session is one). */
public interface EventSubscriber extends java.util.EventListener {
}
