/*
 * Wraps a number with a length unit; the Number views give the raw value in its own unit, while
 * conversion rescales it through both units' scales.
 */
package unnamed;

/** A value in a length unit. */
public class UnitValue<T extends Number> extends Number {

	private static final long serialVersionUID = 1L;

	private final LengthUnit unit;

	private final T value;

	public UnitValue(LengthUnit unit, T value) {
		this.unit = unit;
		this.value = value;
	}

	/** The value in another unit. */
	public UnitValue<Double> convertTo(LengthUnit target) {
		// For example, 2 in a unit of scale 1000 converted to a unit of scale 1 gives 2 * 1000 / 1
		// = 2000.
		return new UnitValue<>(target, value.doubleValue() * unit.getScale() / target.getScale());
	}

	@Override
	public double doubleValue() {
		return value.doubleValue();
	}

	@Override
	public float floatValue() {
		return value.floatValue();
	}

	@Override
	public int intValue() {
		return value.intValue();
	}

	@Override
	public long longValue() {
		return value.longValue();
	}
}
