/*
 * Declares a standard EventListener callback that receives ViewEvent notifications.
 */
package unnamed;

import java.util.EventListener;

public interface StateListener extends EventListener {
	public void onViewEvent(ViewEvent event);
}
