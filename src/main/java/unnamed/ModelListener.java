package unnamed;

import java.util.EventListener;

/** Told when the data of the project's model changes. */
public interface ModelListener extends EventListener {

	void onModelChanged(ModelChangeEvent event);
}
