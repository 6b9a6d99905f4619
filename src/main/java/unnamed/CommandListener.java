package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/** The help button of a route editor: shows the editor's help text. */
class CommandListener implements ActionListener {

	private final WaypointEditor editor;

	private final String title;

	CommandListener(WaypointEditor editor, String title) {
		this.editor = editor;
		this.title = title;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(editor, editor.buildHelpText(), title, JOptionPane.INFORMATION_MESSAGE);
	}
}
