package unnamed;

import java.util.EventListener;

/** Told when a path or a setting chosen in a panel changes. */
public interface ImportListener extends EventListener {

	void onUpdate(ChangeEvent3 event);
}
