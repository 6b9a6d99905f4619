/*
 * A modal dialog that asks for a licence key: OK, Enter, Cancel and Escape all go through close,
 * which records the choice and hides the dialog, so the caller's setVisible(true) returns and it
 * can then read getResult and getEnteredKey.
 */
package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

/** Asks for a licence key: OK gives the key typed, Cancel or Escape none. */
public class ConnectDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JTextField keyField = new JTextField(32);

	/**
	 * Starts as Cancel, so closing the window by its frame reports Cancel.
	 */
	private int result = JOptionPane.CANCEL_OPTION;

	public ConnectDialog(JDialog owner) {
		super(owner, "Licence key", ModalityType.APPLICATION_MODAL);
		getContentPane().setLayout(new MigLayout("", "[][grow]", "[][]"));
		getContentPane().add(new JLabel("Licence key:"));
		getContentPane().add(keyField, "growx, wrap");
		JButton okButton = new JButton("OK");
		okButton.addActionListener(e -> close(JOptionPane.OK_OPTION));
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(e -> close(JOptionPane.CANCEL_OPTION));
		getContentPane().add(okButton, "span, split 2, right");
		getContentPane().add(cancelButton);
		// Enter in the key field presses OK.
		getRootPane().setDefaultButton(okButton);
		getRootPane().registerKeyboardAction(e -> close(JOptionPane.CANCEL_OPTION),
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		pack();
		setLocationRelativeTo(owner);
	}

	private void close(int result) {
		this.result = result;
		// Hiding rather than disposing keeps the typed key readable afterwards.
		setVisible(false);
	}

	/** JOptionPane.OK_OPTION where the user confirmed a key. */
	public int getResult() {
		return result;
	}

	/** The key typed, trimmed; null where none was. */
	public String getEnteredKey() {
		String key = keyField.getText().trim();
		// Text of only spaces, such as "  ", gives null.
		return key.isEmpty() ? null : key;
	}
}
