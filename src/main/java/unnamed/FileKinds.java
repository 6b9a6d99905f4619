package unnamed;

/**
 * The kinds of image file an output holds, each known by the suffix of its file name. A point of view shows three of
 * them, stepping from one to the next: the plain image, its colour image and its overlay.
 */
public enum FileKinds {
	COLOR(".color.png"), DEPTH(".depth.png"), TILE(".jpg"), OVERVIEW(".overview.png"), DEFAULT(".png"), OVERLAY(".overlay.png");

	/** The kinds a point of view steps through, in order. */
	private static final FileKinds[] VIEWED = { DEFAULT, COLOR, OVERLAY };

	private final String suffix;

	FileKinds(String suffix) {
		this.suffix = suffix;
	}

	public String getSuffix() {
		return suffix;
	}

	/** The next kind a point of view shows (forward) or the previous one; the first and the last go no further. */
	public FileKinds step(boolean forward) {
		int index = java.util.Arrays.asList(VIEWED).indexOf(this) + (forward ? 1 : -1);
		return VIEWED[Math.max(0, Math.min(VIEWED.length - 1, index))];
	}

	/** How this kind is drawn. */
	public ColorMode getMode() {
		return this == COLOR ? ColorMode.COLOR : ColorMode.GRAY;
	}

	public boolean isOverlay() {
		return this == OVERLAY;
	}

	/** The overlay, or the plain image from the overlay. */
	public FileKinds toggleOverlay() {
		return this == OVERLAY ? DEFAULT : OVERLAY;
	}

	/** The colour image, or the plain image from the colour image. */
	public FileKinds toggleColor() {
		return this == COLOR ? DEFAULT : COLOR;
	}
}
