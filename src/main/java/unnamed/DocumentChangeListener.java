/*
 * Calls the dialog's applyImport on each insertion, removal or attribute change of the document it
 * listens to, so the options take effect on every edit.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Applies the import dialog's options as its prefix is typed. */
public class DocumentChangeListener implements DocumentListener {

	/**
	 * The dialog is set once, in the constructor, and receives every applyImport call.
	 */
	private final ImportDialog dialog;

	public DocumentChangeListener(ImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		dialog.applyImport();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		dialog.applyImport();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		dialog.applyImport();
	}
}
