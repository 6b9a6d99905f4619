package unnamed;

import java.util.EventListener;

public interface StateListener extends EventListener {
	public void onStateChange(StateEvent event);
}
