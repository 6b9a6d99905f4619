package unnamed;

/** The user's own preset, changed value by value; toPreset gives its values as a preset. */
public class PresetBuilder extends Preset {

	public PresetBuilder() {
		this(StylePanel.DEFAULT_COUNT, 0, false);
	}

	public PresetBuilder(int count, int intensity, boolean legacy) {
		super(null, intensity, 1.0, count, legacy);
	}

	public void setIntensity(int intensity) {
		this.intensity = intensity;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setLegacy(boolean legacy) {
		this.legacy = legacy;
	}

	public Preset toPreset() {
		return new Preset(null, intensity, scale, count, legacy);
	}
}
