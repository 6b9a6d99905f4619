package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Refreshes a dialog each time it is shown: the licence's current state, or the options kept. */
public class DialogComponentListener extends ComponentAdapter {

	private final Runnable refresh;

	public DialogComponentListener(ActivationDialog dialog) {
		this.refresh = dialog::refresh;
	}

	public DialogComponentListener(OptionsDialog dialog) {
		this.refresh = dialog::loadSettings;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		refresh.run();
	}
}
