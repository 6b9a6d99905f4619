package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The timer window's rewind button: the count goes back to 0; a running timer goes on counting. */
class SixthButtonAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final TimerFrame frame;

	SixthButtonAction(TimerFrame frame, String name) {
		super(name);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.timer.reset();
	}
}
