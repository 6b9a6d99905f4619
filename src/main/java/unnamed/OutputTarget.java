package unnamed;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import smoothBox.LoadMode;

/**
 * The images kept for a station: its panorama files beside the station file, named by the station and each kind's
 * suffix, and the kernel width its images are sampled with.
 */
public class OutputTarget {

	/** An image of the output, read at once or on first use. */
	public static class Layer {

		private final Path file;

		private BufferedImage image;

		Layer(Path file, LoadMode mode) {
			this.file = file;
			if (mode == LoadMode.PRELOAD) {
				getImage();
			}
		}

		/** The image; null where it cannot be read. */
		public BufferedImage getImage() {
			if (image == null) {
				image = ImageFiles.readImage(file.toFile());
			}
			return image;
		}
	}

	private final Path dir;

	private final String name;

	private final int kernelWidth = 3;

	public OutputTarget(Path dir, String name) {
		this.dir = dir;
		this.name = name;
	}

	public Path getFile(FileKinds kind) {
		return dir.resolve(name + kind.getSuffix());
	}

	public boolean exists(FileKinds kind) {
		return Files.isRegularFile(getFile(kind));
	}

	public Layer load(FileKinds kind, LoadMode mode) {
		return new Layer(getFile(kind), mode);
	}

	public int getKernelWidth() {
		return kernelWidth;
	}
}
