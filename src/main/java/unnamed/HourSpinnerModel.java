package unnamed;

import javax.swing.SpinnerNumberModel;

/** The hours of a date dialog's time: 0 to 23. */
class HourSpinnerModel extends SpinnerNumberModel {

	private static final long serialVersionUID = 1L;

	HourSpinnerModel(DateTimeDialog dialog, int value) {
		super(value, 0, 23, 1);
	}
}
