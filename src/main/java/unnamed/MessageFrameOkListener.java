package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The OK button of a message frame: closes the frame. */
class MessageFrameOkListener implements ActionListener {

	private final MessageFrame frame;

	MessageFrameOkListener(MessageFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.dispose();
	}
}
