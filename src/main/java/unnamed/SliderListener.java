package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A slider of the slider dialog: its distance from the middle moves the item along its axis, or turns it (degrees) about it. */
class SliderListener implements ChangeListener {

	private final SliderDialog dialog;

	private final int middle;

	private final AxisValue axis;

	SliderListener(SliderDialog dialog, int middle, AxisValue axis) {
		this.dialog = dialog;
		this.middle = middle;
		this.axis = axis;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		int value = ((JSlider) e.getSource()).getValue() - middle;
		AxisValues axes = dialog.placement.getAxisValues();
		if (axis == axes.x) {
			dialog.pivot.x = value;
		} else if (axis == axes.y) {
			dialog.pivot.y = value;
		} else if (axis == axes.z) {
			dialog.pivot.z = value;
		} else {
			dialog.anchor.set(axis == axes.xRotation ? 1 : 0, axis == axes.yRotation ? 1 : 0, axis == axes.zRotation ? 1 : 0);
			dialog.angle = Math.toRadians(value);
		}
		dialog.updateTransform(true, true);
	}
}
