package unnamed;

import java.util.function.Function;

import javax.swing.JSlider;

/** A slider over the values min, min + step, ... max. */
public class DoubleSlider extends JSlider {

	private static final long serialVersionUID = 1L;

	private final double min;

	private final double step;

	public DoubleSlider(double min, double max, double step) {
		super(0, (int) Math.round((max - min) / step));
		this.min = min;
		this.step = step;
	}

	/** Moves the slider to the step nearest to value. */
	public void setDoubleValue(double value) {
		setValue((int) Math.round((value - min) / step));
	}

	public double getDoubleValue() {
		return valueMapping().apply(getValue());
	}

	/** Maps a position of the slider to its value. */
	public Function<Integer, Double> valueMapping() {
		return position -> min + position * step;
	}
}
