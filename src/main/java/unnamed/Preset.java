package unnamed;

import java.util.Objects;

/** A set of values of the rendering effect: intensity (percent), scale and count. */
public class Preset {

	private final String name;

	protected int intensity;

	protected double scale;

	protected int count;

	protected boolean legacy;

	public Preset(String name, int intensity, double scale, int count, boolean legacy) {
		this.name = name;
		this.intensity = intensity;
		this.scale = scale;
		this.count = count;
		this.legacy = legacy;
	}

	public int getIntensity() {
		return intensity;
	}

	public double getScale() {
		return scale;
	}

	public int getCount() {
		return count;
	}

	/** Presets of the same kind with the same values are the same. */
	@Override
	public boolean equals(Object other) {
		if (other == null || other.getClass() != getClass()) {
			return false;
		}
		Preset preset = (Preset) other;
		return intensity == preset.intensity && scale == preset.scale && count == preset.count && legacy == preset.legacy;
	}

	@Override
	public int hashCode() {
		return Objects.hash(intensity, scale, count, legacy);
	}

	@Override
	public String toString() {
		return name != null ? Localizer.translate(name) : count + " / " + intensity + "%";
	}
}
