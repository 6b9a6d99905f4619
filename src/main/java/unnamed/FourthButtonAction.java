package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The timer window's step button: the count goes on one interval. */
class FourthButtonAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final TimerFrame frame;

	FourthButtonAction(TimerFrame frame, String name) {
		super(name);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.timer.step(1);
	}
}
