/*
 * A modal dialog: the caller shows it, then reads confirmed and selectedLanguage once it closes.
 * selectedLanguage starts as the combo's key after the default is selected, so it holds that value
 * even after a cancel; only OK sets confirmed.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/** Asks for the program's language on its first run. */
public class LanguageDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/** Whether the user confirmed a language. */
	public boolean confirmed;

	/** The code of the language the user chose. */
	public String selectedLanguage;

	final GroupedComboBox languages = new GroupedComboBox();

	public LanguageDialog(Frame owner, String title, String defaultLanguage) {
		// APPLICATION_MODAL blocks input to the program's other windows, so showing the dialog
		// returns only after it is disposed.
		super((Window) owner, title, ModalityType.APPLICATION_MODAL);
		languages.selectByKey(defaultLanguage);
		selectedLanguage = languages.getSelectedKey();

		JButton ok = new JButton(Messages.get("OK"));
		ok.addActionListener(e -> {
			selectedLanguage = languages.getSelectedKey();
			confirmed = true;
			dispose();
		});
		JButton cancel = new JButton(Messages.get("Cancel"));
		cancel.addActionListener(e -> dispose());

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		JPanel content = new JPanel(new BorderLayout(8, 8));
		content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		content.add(languages, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		// Pressing Enter acts as OK.
		getRootPane().setDefaultButton(ok);
		// Closing the window acts like Cancel: confirmed stays false.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
	}
}
