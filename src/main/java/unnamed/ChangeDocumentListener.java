package unnamed;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/** Tells a change listener, after the document's notification is over, that the text of a component changed;
 when coalescing, a burst of changes is told once. */
public class ChangeDocumentListener implements DocumentListener {

	private final ChangeListener listener;

	private final JTextComponent component;

	private final boolean coalesce;

	private int changes;

	public ChangeDocumentListener(ChangeListener listener, JTextComponent component, boolean coalesce) {
		this.listener = listener;
		this.component = component;
		this.coalesce = coalesce;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		final int change = ++changes;
		// the document may not be changed while it notifies, so the listener is told afterwards
		SwingUtilities.invokeLater(() -> {
			if (coalesce && change != changes) {
				return;
			}
			listener.stateChanged(new ChangeEvent(component));
		});
	}
}
