package unnamed;

import java.util.Locale;

/** A quantity: a value in a unit, convertible to other units of the same kind. */
public class UnitConversion<U extends Model> {

	private final U unit;

	private final double value;

	public UnitConversion(U unit, double value) {
		this.unit = unit;
		this.value = value;
	}

	/** The kind of the quantity. */
	public UnitKind getUnit() {
		return unit.getKind();
	}

	/** The same quantity in another unit of its kind. */
	public <V extends Model> UnitConversion<V> convert(V target) {
		if (target.getKind() != unit.getKind()) {
			throw new IllegalArgumentException(unit + " cannot be converted to " + target);
		}
		return new UnitConversion<>(target, value * unit.getScale() / target.getScale());
	}

	/** The value with its unit symbol, in the locale's notation with at most the given decimals. */
	public String format(int precision, Locale locale) {
		return Model.format(value, precision, 0, locale) + " " + unit.getSymbol();
	}

	/** Whether the quantity is of the kind. */
	public boolean hasDimension(UnitKind kind) {
		return unit.getKind() == kind;
	}

	/** The value in another unit of the kind. */
	public Double valueIn(Model target) {
		return value * unit.getScale() / target.getScale();
	}

	public String getSymbol() {
		return unit.getSymbol();
	}

	public double doubleValue() {
		return value;
	}

	/** The value in this quantity's unit. */
	public float floatValue() {
		return (float) value;
	}

	/** The value with its unit symbol, in the default locale's notation with at most the given decimals. */
	public String format(int precision) {
		return format(precision, Locale.getDefault());
	}
}
