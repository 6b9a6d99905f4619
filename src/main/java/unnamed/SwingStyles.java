package unnamed;

import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/** Small helpers for Swing components. */
public final class SwingStyles {

	private SwingStyles() {
	}

	/** Tells a listener of every change of a text component's text. */
	public static void addDocumentListener(JTextComponent field, Consumer<ChangeEvent> listener) {
		field.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				listener.accept(new ChangeEvent(field));
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				listener.accept(new ChangeEvent(field));
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				listener.accept(new ChangeEvent(field));
			}
		});
	}

	/** Gives a component, and the components in it, a popup menu. */
	public static void setPopupMenu(JComponent component, JPopupMenu menu) {
		component.setComponentPopupMenu(menu);
		for (java.awt.Component child : component.getComponents()) {
			if (child instanceof JComponent inner) {
				inner.setInheritsPopupMenu(true);
			}
		}
	}
}
