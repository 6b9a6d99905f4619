package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows or hides an edition's column of the feature window as its check box is toggled. */
class ColumnToggleListener implements ActionListener {

	private final MainWindow window;

	private final int column;

	ColumnToggleListener(MainWindow window, int column) {
		this.window = window;
		this.column = column;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		window.setColumnWidths(column, 70, 100);
	}
}
