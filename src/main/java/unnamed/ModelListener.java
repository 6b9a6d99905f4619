package unnamed;

import java.util.EventListener;

/** Told when the data of the project's model changes. */
public interface ModelListener extends EventListener {

	/** The data of an element changed; a listener that follows these overrides it. */
	default void onModelChanged(ModelChangeEvent event) {
	}

	/** A document changed (see {@link ChangeType}); a listener that follows these overrides it. */
	default void onChange(ChangeEvent2 event) {
	}
}
