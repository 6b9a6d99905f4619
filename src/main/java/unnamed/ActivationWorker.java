package unnamed;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/** Asks the licence server, away from the screen, to activate the activation dialog's licence key, then shows how it went. */
public class ActivationWorker extends SwingWorker<Boolean, Void> {

	private final ActivationDialog dialog;

	public ActivationWorker(ActivationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected Boolean doInBackground() {
		return dialog.license.applyKey(dialog.license.getKey());
	}

	@Override
	protected void done() {
		boolean activated = false;
		try {
			activated = get();
		} catch (InterruptedException | ExecutionException e) {
			Log.logger.error(Log.describe(e));
		}
		ActivationDialog.activated |= activated;
		dialog.refresh();
		dialog.errorLabel.setText(activated ? " " : dialog.license.getErrorMessage());
		dialog.submitButton.setEnabled(true);
		dialog.secondaryButton.setEnabled(dialog.license.canActivate());
	}
}
