package unnamed;

import java.util.EventListener;

/** Hears of a new value in a control. */
public interface ValueListener extends EventListener {

	void valueChanged(ListenerAdapter event);
}
