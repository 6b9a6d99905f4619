package unnamed;

/** The variant of a station's content a view shows: the standard image, the alternate (grey) image or the scan. */
public enum ViewType {
	STANDARD(ColorMode.COLOR), ALTERNATE(ColorMode.GRAY), SCAN(ColorMode.COLOR);

	private final ColorMode colorMode;

	ViewType(ColorMode colorMode) {
		this.colorMode = colorMode;
	}

	public ColorMode getColorMode() {
		return colorMode;
	}
}
