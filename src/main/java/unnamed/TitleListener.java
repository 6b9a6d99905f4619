package unnamed;

import java.util.EventListener;

/**
 * Told when a dock title or an element becomes active.
 */
public interface TitleListener extends EventListener
{
	/**
	 * Handles the activation.
	 * @param target the title or element that became active
	 */
	void handle(DockTarget target);
}
