package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Shows the licence's current state each time the activation dialog is shown. */
public class DialogComponentListener extends ComponentAdapter {

	private final ActivationDialog dialog;

	public DialogComponentListener(ActivationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		dialog.refresh();
	}
}
