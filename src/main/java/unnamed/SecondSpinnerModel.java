package unnamed;

import javax.swing.SpinnerNumberModel;

/** The seconds of a date dialog's time: 0 to 59. */
class SecondSpinnerModel extends SpinnerNumberModel {

	private static final long serialVersionUID = 1L;

	SecondSpinnerModel(DateTimeDialog dialog, int value) {
		super(value, 0, 59, 1);
	}
}
