package unnamed;

import java.util.Calendar;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** The time slider of the slider dialog: its tool tip tells the time it stands at, in seconds from the start. */
class TimeListener implements ChangeListener {

	private final SliderDialog dialog;

	private final long start;

	TimeListener(SliderDialog dialog, long start) {
		this.dialog = dialog;
		this.start = start;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		JSlider slider = (JSlider) e.getSource();
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(start + slider.getValue() * 1000L);
		slider.setToolTipText(TimeFormat.formatCalendar(time));
	}
}
