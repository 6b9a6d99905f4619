package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** When the text input dialog is shown, its option pane gives the focus to its initial value. */
class ResizeComponentHandler extends ComponentAdapter {

	private final TextInputDialog dialog;

	ResizeComponentHandler(TextInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		dialog.getOptionPane().selectInitialValue();
	}
}
