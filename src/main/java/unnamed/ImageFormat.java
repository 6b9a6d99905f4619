package unnamed;

/** The image file formats the program writes. */
public enum ImageFormat {
	PNG;

	/** The file name extension, with its dot. */
	public String getExtension() {
		return "." + name().toLowerCase();
	}
}
