package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the project dialog's fields again as the user types the project's name. */
public class NameFieldKeyListener extends KeyAdapter {

	private final ProjectDialog dialog;

	public NameFieldKeyListener(ProjectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		dialog.validateAll();
	}
}
