package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** While the document dialog has the focus, it takes the program's key events. */
public class DocumentDialogFocusListener extends WindowAdapter {

	private final DocumentDialog dialog;

	public DocumentDialogFocusListener(DocumentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		AppContext3.getInstance().addKeyHandler(dialog);
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		AppContext3.getInstance().removeKeyHandler(dialog);
	}
}
