package smoothBox;

/** The sizes a panorama is exported at: the width of its equirectangular image (twice its height). */
public enum ExportFormat {
	_2K(2048), _4K(4096), _8K(8192);

	private final int width;

	ExportFormat(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	/** The name shown for the size. */
	public String getName() {
		return name().substring(1);
	}

	/** The names shown, in the order of the sizes. */
	public static String[] labels() {
		ExportFormat[] formats = values();
		String[] labels = new String[formats.length];
		for (int i = 0; i < formats.length; i++) {
			labels[i] = formats[i].getName();
		}
		return labels;
	}
}
