package unnamed;

import java.awt.event.KeyEvent;

/** A window that takes the program's key events while it is active. */
public interface KeyHandler {

	/** Handles a key event; true when it was taken. */
	boolean handleKeyEvent(KeyEvent event);

	/** Whether the handler takes no keys now. */
	default boolean isInactive() {
		return false;
	}
}
