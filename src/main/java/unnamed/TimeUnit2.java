package unnamed;

/** The units durations are reported in. */
public enum TimeUnit2 implements Model {
	MILLISECONDS(0.001, "ms"),
	SECONDS(1.0, "s"),
	MINUTES(60.0, "min"),
	HOURS(3600.0, "h"),
	DAY(86400.0, "d");

	private final double scale;

	private final String symbol;

	TimeUnit2(double scale, String symbol) {
		this.scale = scale;
		this.symbol = symbol;
	}

	@Override
	public UnitKind getKind() {
		return UnitKind.TIME;
	}

	@Override
	public double getScale() {
		return scale;
	}

	@Override
	public String getSymbol() {
		return symbol;
	}

	/** A number of the unit in milliseconds. */
	public static long toMillis(double value, TimeUnit2 unit) {
		return Math.round(toBaseUnits(value, unit));
	}

	/** A number of the unit in milliseconds, the base unit of durations. */
	public static double toBaseUnits(double value, TimeUnit2 unit) {
		return value * unit.scale * 1000.0;
	}
}
