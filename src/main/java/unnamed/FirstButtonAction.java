/*
 * Starts the frame's timer when the action fires, then selects the first button and deselects the
 * second and fifth, so the start button reads as pressed.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The timer window's start button: the timer counts. */
class FirstButtonAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final TimerFrame frame;

	FirstButtonAction(TimerFrame frame, String name) {
		super(name);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.timer.start();
		frame.firstButton.setSelected(true);
		frame.secondButton.setSelected(false);
		frame.fifthButton.setSelected(false);
	}
}
