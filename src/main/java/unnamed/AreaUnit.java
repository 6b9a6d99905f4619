package unnamed;

/** The units areas are reported in; PIVOT is the unit the items keep their areas in. */
public enum AreaUnit implements Model {
	PIVOT(1.0, "m²"), METRE2(1.0, "m²");

	private final double scale;

	private final String symbol;

	AreaUnit(double scale, String symbol) {
		this.scale = scale;
		this.symbol = symbol;
	}

	@Override
	public UnitKind getKind() {
		return UnitKind.SURFACE;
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
