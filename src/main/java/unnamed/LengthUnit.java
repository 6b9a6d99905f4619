package unnamed;

import java.util.Locale;

/** The units lengths (and angles) are entered and shown in. */
public enum LengthUnit implements Model {
	METRE(UnitKind.LENGTH, 1.0, "m"),
	DECIMETER(UnitKind.LENGTH, 0.1, "dm"),
	CENTIMETER(UnitKind.LENGTH, 0.01, "cm"),
	MILLIMETER(UnitKind.LENGTH, 0.001, "mm"),
	RADIAN(UnitKind.ANGLE, 1.0, "rad"),
	/** The unit the items keep their lengths in. */
	PIVOT(UnitKind.LENGTH, 1.0, "m");

	private final UnitKind kind;

	private final double scale;

	private final String symbol;

	LengthUnit(UnitKind kind, double scale, String symbol) {
		this.kind = kind;
		this.scale = scale;
		this.symbol = symbol;
	}

	@Override
	public UnitKind getKind() {
		return kind;
	}

	@Override
	public double getScale() {
		return scale;
	}

	@Override
	public String getSymbol() {
		return symbol;
	}

	/** This unit, and how many of the other unit one of it makes where they differ. */
	public String describe(LengthUnit other) {
		if (other == null || other == this) {
			return name();
		}
		return name() + " = " + Model.format(scale / other.scale, 6, 0, Locale.US) + " " + other.name();
	}
}
