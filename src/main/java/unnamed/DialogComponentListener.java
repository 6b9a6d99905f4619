package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Refreshes a dialog each time it is shown: the licence's current state, the options kept, or the document's. */
public class DialogComponentListener extends ComponentAdapter {

	private final Runnable refresh;

	public DialogComponentListener(ActivationDialog dialog) {
		this.refresh = dialog::refresh;
	}

	public DialogComponentListener(OptionsDialog dialog) {
		this.refresh = dialog::loadSettings;
	}

	public DialogComponentListener(DocumentDialog dialog) {
		this.refresh = dialog::refresh;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		refresh.run();
	}
}
