package unnamed;

/** The given presets of the rendering effect, from small to powerful. */
public final class Strength {

	public static final Preset SMALL = new Preset("SMALL", 25, 1.0, 10, false);

	public static final Preset MEDIUM = new Preset("MEDIUM", 50, 2.0, 25, false);

	public static final Preset POWERFUL = new Preset("POWERFUL", 100, 4.0, 50, false);

	private Strength() {
	}
}
