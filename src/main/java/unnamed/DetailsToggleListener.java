/*
 * Adds or removes the editor's detail panel as the checkbox toggles, then resizes the enclosing
 * window to fit.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Shows an item editor's details while its box is checked. */
public class DetailsToggleListener implements ActionListener {

	private final ItemEditorPanel editor;

	public DetailsToggleListener(ItemEditorPanel editor) {
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The event source must be a button, since the selection state decides between adding and
		// removing the panel.
		if (((AbstractButton) e.getSource()).isSelected()) {
			editor.add(editor.detailPanel, "cell 0 2,grow");
		} else {
			editor.remove(editor.detailPanel);
		}
		// Revalidating relays out the editor after the change, and packing lets the window grow or
		// shrink with it.
		editor.revalidate();
		Window window = SwingUtilities.getWindowAncestor(editor);
		// The editor may not be in a window yet.
		if (window != null) {
			window.pack();
		}
	}
}
