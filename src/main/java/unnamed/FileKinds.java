package unnamed;

/** The kinds of image file an output holds, each known by the suffix of its file name. */
public enum FileKinds {
	COLOR(".color.png"), DEPTH(".depth.png"), TILE(".jpg"), OVERVIEW(".overview.png");

	private final String suffix;

	FileKinds(String suffix) {
		this.suffix = suffix;
	}

	public String getSuffix() {
		return suffix;
	}
}
