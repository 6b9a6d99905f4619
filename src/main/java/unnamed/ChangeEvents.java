package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.SwingUtilities;

/** Tells listeners of changes to a model. */
public class ChangeEvents {

	private final List<BiConsumer<ChangeKind, Object>> listeners = new ArrayList<>();

	public void addListener(BiConsumer<ChangeKind, Object> listener) {
		listeners.add(listener);
	}

	/** Tells the listeners of a change with its detail; the listeners are told the kind and the source. */
	public void fire(ChangeKind kind, Object source, boolean later, Object detail) {
		fire(kind, source, later);
	}

	/** Tells the listeners now, or later on the event thread. */
	public void fire(ChangeKind kind, Object source, boolean later) {
		List<BiConsumer<ChangeKind, Object>> current = new ArrayList<>(listeners);
		Runnable tell = () -> current.forEach(listener -> listener.accept(kind, source));
		if (later) {
			SwingUtilities.invokeLater(tell);
		} else {
			tell.run();
		}
	}
}
