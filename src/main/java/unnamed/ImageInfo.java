package unnamed;

/** A background image of an item: its file and the real width it covers. */
public class ImageInfo {

	public final String path;

	public final double physicalWidth;

	public ImageInfo(String path, double physicalWidth) {
		this.path = path;
		this.physicalWidth = physicalWidth;
	}
}
