package unnamed;

import java.util.EventListener;

/**
 * Told of the events of a point-of-view view.
 */
public interface GameEventListener extends EventListener
{
	void onGameEvent(GameEvent evt);
}
