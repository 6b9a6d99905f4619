package unnamed;

import java.util.EventListener;

/** Follows the life of the program's managed objects. */
public interface ObjectListener extends EventListener {

	void onOpened(ManagedObject object);

	void onClosed(ManagedObject object);

	void onStarted(ManagedObject object);

	void onStopped(ManagedObject object);

	void onCleared(ManagedObject object);
}
