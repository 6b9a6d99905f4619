/*
 * Reports lengths in one unit, metres, whose scale of 1.0 and symbol the Model getters return,
 * always under the LENGTH kind.
 */
package unnamed;

/** The units lengths are reported in. */
public enum LengthUnit2 implements Model {
	METRE(1.0, "m");

	private final double scale;

	private final String symbol;

	LengthUnit2(double scale, String symbol) {
		this.scale = scale;
		this.symbol = symbol;
	}

	@Override
	public UnitKind getKind() {
		return UnitKind.LENGTH;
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
