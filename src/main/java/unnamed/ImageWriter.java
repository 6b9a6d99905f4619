package unnamed;

import java.nio.file.Path;

import geom.Point3;

/** A writer of an entry's images, known to the record session by its name; an image file of a station (its folder), seen from its centre. */
public class ImageWriter {

	private final String name;

	private Path file;

	private ImageWriter parent;

	private final Point3 coords = new Point3();

	private int span = -1;

	public ImageWriter(String name) {
		this.name = name;
	}

	/** The image of a file, taken as part of the parent image (null where it stands alone). */
	public ImageWriter(Path file, ImageWriter parent) {
		this(file.getFileName().toString());
		this.file = file;
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	/** The heading of the image's view, in radians. */
	public double getAngle() {
		return angle;
	}

	private double angle;

	public ImageWriter getParent() {
		return parent;
	}

	/** The image the view was taken from: the parent where there is one. */
	public ImageWriter getSource() {
		return parent != null ? parent : this;
	}

	/** The station the image was taken at: its folder. */
	public Joint getJoint() {
		Path dir = file == null ? null : file.toAbsolutePath().getParent();
		return new Joint(dir == null || dir.getFileName() == null ? name : dir.getFileName().toString());
	}

	/** The centre the image was taken from. */
	public Point3 getCoords() {
		return coords;
	}

	/** The image's width in pixels (read from its file); -1 where it can't be read. */
	public int getSpan() {
		if (span < 0 && file != null) {
			try (javax.imageio.stream.ImageInputStream in = javax.imageio.ImageIO.createImageInputStream(file.toFile())) {
				java.util.Iterator<javax.imageio.ImageReader> readers = in == null ? null : javax.imageio.ImageIO.getImageReaders(in);
				if (readers != null && readers.hasNext()) {
					javax.imageio.ImageReader reader = readers.next();
					reader.setInput(in);
					span = reader.getWidth(0);
					reader.dispose();
				}
			} catch (java.io.IOException e) {
				Log.logger.error(e.getMessage());
			}
		}
		return span;
	}

	/** Whether the image can be used: a readable image file. */
	public boolean isUsable() {
		return getSpan() > 0;
	}

	@Override
	public String toString() {
		return name;
	}
}
