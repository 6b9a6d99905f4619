package unnamed;

import java.awt.image.BufferedImage;

/** A scan taken from a view to be imported as points of interest: its title and its image, until it is released. */
public class ScanSource {

	private final String title;

	private BufferedImage image;

	public ScanSource(String title, BufferedImage image) {
		this.title = title;
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public BufferedImage getImage() {
		return image;
	}

	/** Lets the scan go: its image is dropped (where asked) and, where asked, it is logged as discarded. */
	public void release(boolean keepImage, boolean log) {
		if (!keepImage) {
			image = null;
		}
		if (log) {
			Log.logger.info("released " + title);
		}
	}
}
