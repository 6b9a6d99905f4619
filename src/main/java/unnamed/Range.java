/*
 * Holds two fixed bounds and compares them by value; the copy constructor gives an equal, separate
 * Range.
 */
package unnamed;

import java.util.Objects;

/** A range of values from a lower to an upper bound. */
public class Range {

	private final double min;

	private final double max;

	public Range(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public Range(Range range) {
		this(range.min, range.max);
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	@Override
	public boolean equals(Object other) {
		// Two ranges are equal only when both bounds match exactly, with no tolerance.
		return other instanceof Range && ((Range) other).min == min && ((Range) other).max == max;
	}

	@Override
	public int hashCode() {
		return Objects.hash(min, max);
	}
}
