package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** While the reveal button is held down, the password dialog shows the password in clear. */
class ButtonHoverListener extends MouseAdapter {

	private final PasswordDialog dialog;

	private char echoChar;

	ButtonHoverListener(PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (dialog.passwordField.echoCharIsSet()) {
			echoChar = dialog.passwordField.getEchoChar();
			dialog.passwordField.setEchoChar((char) 0);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		hide();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		hide();
	}

	private void hide() {
		if (echoChar != 0) {
			dialog.passwordField.setEchoChar(echoChar);
		}
	}
}
