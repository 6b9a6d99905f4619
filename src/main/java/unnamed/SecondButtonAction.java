package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The timer window's pause button: the timer stops counting and keeps its count. */
class SecondButtonAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final TimerFrame frame;

	SecondButtonAction(TimerFrame frame, String name) {
		super(name);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.timer.stop();
		frame.firstButton.setSelected(false);
		frame.secondButton.setSelected(true);
		frame.fifthButton.setSelected(false);
	}
}
