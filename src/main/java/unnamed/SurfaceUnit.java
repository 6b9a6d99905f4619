package unnamed;

/** The units surfaces are reported in. */
public enum SurfaceUnit implements Model {
	METRE2(1.0, "m²");

	private final double scale;

	private final String symbol;

	SurfaceUnit(double scale, String symbol) {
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
