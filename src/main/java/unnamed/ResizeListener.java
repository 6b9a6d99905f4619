package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays the import dialog's table out again when the dialog is resized. */
public class ResizeListener extends ComponentAdapter {

	private final ImportDialog dialog;

	public ResizeListener(ImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		dialog.importManager.table.revalidate();
	}
}
