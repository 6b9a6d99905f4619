package unnamed;

/** The units volumes are reported in. */
public enum VolumeUnit implements Model {
	METRE3(1.0, "m³"),
	/** The unit the items keep their volumes in. */
	PIVOT(1.0, "m³");

	private final double scale;

	private final String symbol;

	VolumeUnit(double scale, String symbol) {
		this.scale = scale;
		this.symbol = symbol;
	}

	@Override
	public UnitKind getKind() {
		return UnitKind.VOLUME;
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
