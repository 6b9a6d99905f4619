package unnamed;

/** How the view cones ("beams") of the point-of-view windows are drawn on a project view. */
public class BeamSettings {

	private static final BeamSettings instance = new BeamSettings();

	private float opacity = 0.5f;
	private boolean enabled = true;
	private boolean forced;
	private double length = -1.0;

	/** The settings of the program's views. */
	public static BeamSettings getInstance() {
		return instance;
	}

	public float getOpacity() {
		return opacity;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Whether the beams are drawn even where they are switched off. */
	public boolean isForced() {
		return forced;
	}

	public void setForced(boolean forced) {
		this.forced = forced;
	}

	/** The length of the beams, -1 for the view's own. */
	public double getLength() {
		return length;
	}

	public void setLength(double length) {
		this.length = length;
	}
}
