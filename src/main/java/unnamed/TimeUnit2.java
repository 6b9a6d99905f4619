package unnamed;

/** The units durations are reported in. */
public enum TimeUnit2 implements Model {
	SECONDS(1.0, "s");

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
}
