/*
 * Writes a BufferedImage to a path as PNG in the background, publishing 0 before and 100 after;
 * with a null image or path nothing is written, yet both updates are still published.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;

/**
 * Saves an image to disk.
 *
 */
public class ImageSaveTask extends BackgroundTask {
	private BufferedImage image = null;
	private String path = null;

	public ImageSaveTask(ProgressPanel panel, BufferedImage image, String path) {
		super(panel);
		this.image = image;
		this.path = path;
	}

	@Override
	public Integer doInBackground() {
		super.doInBackground();
		publish(Math.min(0, 100));
		if (image != null && path != null) {
			File out = new File(path);
			ImageFiles.write(this.image, out, ImageFormat.PNG);
		}
		publish(100);
		return null;
	}
}
