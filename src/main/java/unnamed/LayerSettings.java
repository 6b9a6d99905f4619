/*
 * Holds the drawing options of a map layer as plain fields: each setter stores its value as given,
 * with no range or consistency checks, and each getter returns it. A new instance starts from the
 * field values below; the shared defaults are one such instance.
 */
package unnamed;

/** How a map layer is drawn: its modes and the sizes (in metres) of what is drawn on it. */
public class LayerSettings {

	private static final LayerSettings defaults = new LayerSettings();

	/**
	 * firstMode starts on, while secondMode, extraMode and modeIndex start at false and 0; nothing
	 * here ties the flags or the index together.
	 */
	private boolean firstMode = true;

	private boolean secondMode;

	private boolean extraMode;

	private int modeIndex;

	private float width = 1.0F;

	private float distance = 10.0F;

	private float length = 10.0F;

	private float thickness = 0.1F;

	private float scale = 1.0F;

	private float height = 1.0F;

	private float depth = 0.05F;

	private float speed = 2.0F;

	/**
	 * Stays null until setSample is called.
	 */
	private String sample;

	/**
	 * Starts at 0; setCheckFlags stores any int without checking it against the values named on
	 * getCheckFlags.
	 */
	private int checkFlags;

	/** The settings new layers start with. */
	public static LayerSettings getDefaults() {
		// The same object on every call, not a copy, so a setter called on it changes the defaults
		// every later caller gets.
		return defaults;
	}

	public boolean isFirstMode() {
		return firstMode;
	}

	public void setFirstMode(boolean firstMode) {
		this.firstMode = firstMode;
	}

	public boolean isSecondMode() {
		return secondMode;
	}

	public void setSecondMode(boolean secondMode) {
		this.secondMode = secondMode;
	}

	public boolean isExtraMode() {
		return extraMode;
	}

	public void setExtraMode(boolean extraMode) {
		this.extraMode = extraMode;
	}

	public int getModeIndex() {
		return modeIndex;
	}

	public void setModeIndex(int modeIndex) {
		this.modeIndex = modeIndex;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public float getLength() {
		return length;
	}

	public void setLength(float length) {
		this.length = length;
	}

	public float getThickness() {
		return thickness;
	}

	public void setThickness(float thickness) {
		this.thickness = thickness;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getDepth() {
		return depth;
	}

	public void setDepth(float depth) {
		this.depth = depth;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public String getSample() {
		return sample;
	}

	public void setSample(String sample) {
		this.sample = sample;
	}

	/** 1: the first check is on; 2: the second one. */
	public int getCheckFlags() {
		return checkFlags;
	}

	public void setCheckFlags(int checkFlags) {
		this.checkFlags = checkFlags;
	}
}
