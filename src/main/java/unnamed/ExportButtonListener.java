/*
 * Asks for a file with a save dialog and, if approved, writes every row of the session panel's
 * table model to it as UTF-8 text: one line per row, cells separated by tabs. A failed write is
 * logged and shown in an error box titled like the panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/** Writes the sessions listed in the session panel to a text file the user picks, a line a session, tab separated. */
class ExportButtonListener implements ActionListener {

	private final SessionPanel panel;

	ExportButtonListener(SessionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		FileChooser chooser = new FileChooser();
		if (chooser.showSaveDialog(panel) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try (PrintWriter out = new PrintWriter(chooser.getSelectedFile(), StandardCharsets.UTF_8)) {
			for (int row = 0; row < panel.tableModel.getRowCount(); row++) {
				StringBuilder line = new StringBuilder();
				for (int column = 0; column < panel.tableModel.getColumnCount(); column++) {
					Object value = panel.tableModel.getValueAt(row, column);
					// No tab goes before the first cell, and a null cell writes nothing, so a row
					// of A, null, B becomes A, tab, tab, B.
					line.append(column == 0 ? "" : "\t").append(value == null ? "" : value);
				}
				out.println(line);
			}
		} catch (IOException ex) {
			Log.logger.error(Log.stackTrace(ex));
			JOptionPane.showMessageDialog(panel, ex.getMessage(), panel.getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}
}
