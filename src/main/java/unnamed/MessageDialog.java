package unnamed;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/** A message shown over a window; its OK button closes it. */
public class MessageDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JOptionPane pane;

	public MessageDialog(CommandFrame owner, String message, boolean modal) {
		super(owner, modal);
		pane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE);
		pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> dispose());
		setContentPane(pane);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/** Shows the message over its window (waiting till it is closed where the dialog is modal). */
	public void display() {
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	/** Lays the message out and draws it again. */
	public void refresh() {
		pane.revalidate();
		pane.repaint();
	}
}
