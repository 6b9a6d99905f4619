package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/** Handles the export button of a filter's settings: it writes the adapter's report of the filter into a chosen file. */
public class CreatorHandler implements ActionListener {

	private final FilterAdapter adapter;

	private final String title;

	private final Filter2 filter;

	public CreatorHandler(FilterAdapter adapter, String title, Filter2 filter) {
		this.adapter = adapter;
		this.title = title;
		this.filter = filter;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Component parent = (Component) e.getSource();
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(title);
		if (chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
			export(chooser.getSelectedFile(), parent);
		}
	}

	/** Writes the report into the file; a failure is told in a message. */
	void export(File file, Component parent) {
		try {
			Files.writeString(file.toPath(), adapter.toReportText(filter));
		} catch (IOException ex) {
			Log.logger.error(Log.describe(ex));
			JOptionPane.showMessageDialog(parent, ex.getMessage(), title, JOptionPane.ERROR_MESSAGE);
		}
	}
}
