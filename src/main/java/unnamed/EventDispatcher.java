package unnamed;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTreeTable;

/** A dialog showing a check tree; the changes made in it are run through it. */
public class EventDispatcher extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JXTreeTable table;

	/** The handles of an item that has none. */
	public static final GlobalFlags[] noHandles = new GlobalFlags[0];

	public EventDispatcher(JFrame frame, CheckTreeModel model, String title) {
		super(frame, title);
		table = new JXTreeTable(model);
		table.setRootVisible(false);
		table.expandAll();
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
	}

	public JXTreeTable getTable() {
		return table;
	}

	/** Runs a change of the tree's values and shows the tree again. */
	public void dispatch(Runnable change) {
		change.run();
		table.repaint();
	}

	/** Sends an event of the kind, with the context's values, to every listener the registry holds (each once). */
	public void dispatch(GlobalFlags kind, Context2 context) {
		SceneEvent event = new SceneEvent(kind, this, context);
		java.util.Set<EventListener2> listeners = new java.util.LinkedHashSet<>();
		for (EventType type : EventType.values()) {
			listeners.addAll(ListenerRegistry.getListeners(type));
		}
		for (EventListener2 listener : listeners) {
			listener.onEvent(event);
		}
	}
}
