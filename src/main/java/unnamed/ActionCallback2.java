package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/** The help button of an entry editor: shows the editor's description. */
class ActionCallback2 implements ActionListener {

	private final EntryEditor editor;

	private final String title;

	ActionCallback2(EntryEditor editor, String title) {
		this.editor = editor;
		this.title = title;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(editor, editor.describe(), title, JOptionPane.INFORMATION_MESSAGE);
	}
}
