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

	private java.awt.Dimension dimension;

	private java.awt.Dimension bounds;

	private int rows;

	private int margin;

	private double skew;

	private int startIndex;

	private String fileName;

	/** The name of an output file of a kind for a base name (made fit for a file name where asked). */
	public static String create(FileKinds kind, String baseName, boolean normalize) {
		return (normalize ? Context.normalizeName(baseName) : baseName) + kind.getSuffix();
	}

	/** The file of a tile (by its row and column) in a folder, named by its names and label. */
	public static Path tilePath(int row, int column, Path dir, String label, String secondaryName, String primaryName, FileKinds kind) {
		String name = String.valueOf(primaryName) + String.valueOf(secondaryName) + (label == null ? "" : label);
		return dir.resolve(name + "_" + row + "_" + column + kind.getSuffix());
	}

	/** The size of the tiled image. */
	public void setDimension(java.awt.Dimension dimension) {
		this.dimension = dimension;
	}

	/** The size of the source image. */
	public void setBounds(java.awt.Dimension bounds) {
		this.bounds = bounds;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public void setSkew(double skew) {
		this.skew = skew;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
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
