package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The timer window's stop button: the timer stops counting and its count goes back to 0. */
class FifthButtonAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final TimerFrame frame;

	FifthButtonAction(TimerFrame frame, String name) {
		super(name);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.timer.stop();
		frame.timer.reset();
		frame.firstButton.setSelected(false);
		frame.secondButton.setSelected(false);
		frame.fifthButton.setSelected(true);
	}
}
