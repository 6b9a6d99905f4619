package unnamed;

import javax.swing.SpinnerNumberModel;

/** The minutes of a date dialog's time: 0 to 59. */
class MinuteSpinnerModel extends SpinnerNumberModel {

	private static final long serialVersionUID = 1L;

	MinuteSpinnerModel(DateTimeDialog dialog, int value) {
		super(value, 0, 59, 1);
	}
}
