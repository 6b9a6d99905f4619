package unnamed;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The 3-D viewer of the result windows: the selected elements and, per document, the highlight commands in force. */
public final class Viewer {

	private static final Viewer instance = new Viewer();

	private static final Set<ElementSink> selection = new LinkedHashSet<>();

	private final Map<BaseDocument, Commands> commands = new HashMap<>();

	private Viewer() {
	}

	public static Viewer instance() {
		return instance;
	}

	/** The commands in force on a document. */
	public synchronized Commands commandsFor(BaseDocument document) {
		return commands.computeIfAbsent(document, d -> new Commands());
	}

	/** Makes the elements the selection, or adds them to it when extended. */
	public static synchronized void select(Set<ElementSink> elements, BaseDocument document, boolean extend) {
		if (!extend) {
			selection.clear();
		}
		selection.addAll(elements);
	}

	public static synchronized Set<ElementSink> getSelection() {
		return Collections.unmodifiableSet(new LinkedHashSet<>(selection));
	}

	/** Repaints the windows that show the scene (all of them, or only those showing). */
	public static void refresh(boolean all) {
		for (Window window : Window.getWindows()) {
			if (all || window.isShowing()) {
				window.repaint();
			}
		}
	}

	/** The commands executed on a document, undone together when cleared. */
	public static class Commands {

		private final List<Highlight> executed = new ArrayList<>();

		public synchronized void execute(Highlight highlight, boolean keep) {
			highlight.execute();
			if (keep) {
				executed.add(highlight);
			}
		}

		public synchronized void clear() {
			for (int i = executed.size() - 1; i >= 0; i--) {
				executed.get(i).undo();
			}
			executed.clear();
		}

		public synchronized List<Highlight> getExecuted() {
			return new ArrayList<>(executed);
		}
	}
}
