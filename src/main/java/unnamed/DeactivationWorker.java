package unnamed;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/** Asks the licence server, away from the screen, to release the activation dialog's licence from this machine, then shows how it went. */
public class DeactivationWorker extends SwingWorker<String, Void> {

	private final ActivationDialog dialog;

	public DeactivationWorker(ActivationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected String doInBackground() {
		return dialog.license.deactivate();
	}

	@Override
	protected void done() {
		String refusal;
		try {
			refusal = get();
		} catch (InterruptedException | ExecutionException e) {
			refusal = Log.describe(e);
		}
		dialog.refresh();
		dialog.errorLabel.setText(refusal == null ? " " : refusal);
		dialog.submitButton.setEnabled(true);
		dialog.secondaryButton.setEnabled(dialog.license.canDeactivate());
	}
}
