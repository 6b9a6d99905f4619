/*
 * Shows a placement as read-only, scrollable text: its target on the first line, then the
 * placement itself.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** A dialog that shows an item: what it places and where. */
public class PreviewDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public PreviewDialog(String title, MainFrame3 frame, Placement placement) {
		super(frame, title);
		JTextArea text = new JTextArea(String.valueOf(placement.getTarget()) + "\n" + placement, 8, 40);
		text.setEditable(false);
		getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		// Closing disposes the dialog rather than just hiding it, releasing its native resources.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
}
