/*
 * Keeps one global list of listeners for each event type, created on first access.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListenerRegistry {

	/**
	 * The map is static, so every caller in the program shares the same registrations.
	 */
	private static Map<EventType, List<EventListener2>> listenersByType = new HashMap<EventType, List<EventListener2>>();

	/**
	 * Returns the live list, so changes made through it alter the registry.
	 */
	public static List<EventListener2> getListeners(EventType pEventType) {
		List<EventListener2> listeners = listenersByType.get(pEventType);
		if (listeners == null) {
			listeners = new ArrayList<EventListener2>();
			listenersByType.put(pEventType, listeners);
		}
		return listeners;
	}

	public static void addListener(EventType pEventType, EventListener2 pListener) {
		List<EventListener2> listeners = getListeners(pEventType);
		// A listener added twice for one type is stored once.
		if (!listeners.contains(pListener))
			listeners.add(pListener);
	}

	public static void removeListener(EventType pEventType, EventListener2 pListener) {
		getListeners(pEventType).remove(pListener);
	}

	public static void clearListeners(EventType pEventType) {
		// Replaces the list instead of emptying it, so lists fetched earlier keep their old
		// listeners.
		listenersByType.put(pEventType, new ArrayList<EventListener2>());
	}
}
