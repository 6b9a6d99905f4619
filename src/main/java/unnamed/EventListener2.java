package unnamed;

public interface EventListener2 {

	/**
	 * Handles the given event.
	 *
	 * @param event the event to be handled
	 */
	void onEvent(SceneEvent event);
}
