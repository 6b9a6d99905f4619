package unnamed;

import javax.swing.JPanel;

/** The panel of a scan import dialog's fields: it fits the dialog to its content when it is laid out anew. */
class ContentPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final ScanImportDialog dialog;

	ContentPanel(ScanImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void revalidate() {
		super.revalidate();
		if (dialog != null && dialog.isShowing()) {
			dialog.fitToContent();
		}
	}
}
