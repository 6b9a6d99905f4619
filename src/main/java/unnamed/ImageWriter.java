package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import geom.Matrix4;

/**
 * The pose record of an image or a station: a text file holding the sixteen values of the pose of the camera that took
 * it, row by row. It is read when made (the identity where there is no file yet) and written back on request. A
 * station's panorama images lie beside it (its output target); the camera looks along its -z axis, y up.
 */
import java.nio.file.Path;

import geom.Point3;

/** A writer of an entry's images, known to the record session by its name; an image file of a station (its folder), seen from its centre. */
public class ImageWriter {

	private final Path path;

	private final Matrix4 pose = new Matrix4();

	/** Names the files of image records: with the record's extension, or bare. */
	public static final class Namer {

		public String fileName(String name, boolean withExtension) {
			return withExtension ? name + ".txt" : name;
		}
	}

	public static final Namer namer = new Namer();

	// As the record of an image rendered in tiles: its source, how it is rendered and what it is shown with.
	private int pageNumber;
	private RenderSettings settings = RenderSettings.UHD;
	private Path sourceFile;
	private geom.Point3 origin = new geom.Point3();
	private ScanType scanType;
	private boolean active;
	private int compression;
	private int mode;
	private int opacity;
	private String keywords;
	private ClassRef classRef;
	private java.util.Date creationDate;
	private String fileBase;
	private boolean flag;
	private final Map<String, Object> metadata = new java.util.LinkedHashMap<>();

	// As the images a point of view shows of a station layer: the layer, their document and the kinds of image held.
	private Document2 document;
	private DataLayer layer;
	private final java.util.Set<FileKinds> kinds = java.util.EnumSet.of(FileKinds.DEFAULT);

	/** The images a point of view shows of a station layer, in a document; they have no record file. */
	public ImageWriter(Document2 document, DataLayer layer) {
		this.path = null;
		this.document = document;
		this.layer = layer;
	}

	/** A station's record; what is read is reported to the details where given. */
	public ImageWriter(Path path, Detail detail) {
		this(path);
		if (detail != null) {
			detail.report(path.toString(), getPose().toString());
		}
	}

	public ImageWriter(Path path) {
		this.path = path;
		try {
			if (Files.isRegularFile(path)) {
				String[] values = Files.readString(path).trim().split("\\s+");
				double[] matrix = new double[16];
				for (int i = 0; i < matrix.length; i++) {
					matrix[i] = Double.parseDouble(values[i]);
				}
				pose.set(matrix);
			}
		} catch (IOException | RuntimeException e) {
			Log.logger.error("cannot read the pose of " + path + ": " + Log.describe(e));
		}
	}

	/** Writes the pose record; what was written is reported to the details where given. */
	public void write(Detail detail, Project2 project, Map<String, String> options) {
		StringBuilder text = new StringBuilder();
		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 4; column++) {
				text.append(pose.getElement(row, column)).append(column < 3 ? " " : "\n");
			}
		}
		try {
			Files.writeString(path, text);
			if (detail != null) {
				detail.report(path.toString(), text.toString());
			}
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
		}
	}

	public Matrix4 getPose() {
		return new Matrix4(pose);
	}

	/** The name of the record: its file's name without its extension. */
	public String getName() {
		return org.apache.commons.io.FilenameUtils.getBaseName(path.toString());
	}

	/** The station's panorama images; null where its colour image is missing. */
	public OutputTarget getOutputTarget() {
		OutputTarget target = new OutputTarget(path.toAbsolutePath().getParent(), getName());
		return target.exists(FileKinds.COLOR) ? target : null;
	}

	public Placement getPlacement() {
		return new Placement(pose);
	}

	public geom.Point3 getPosition() {
		return new geom.Point3(pose.m03, pose.m13, pose.m23);
	}

	public geom.Vec3 getViewDirection() {
		return new geom.Vec3(-pose.m02, -pose.m12, -pose.m22);
	}

	public geom.Vec3 getViewUp() {
		return new geom.Vec3(pose.m01, pose.m11, pose.m21);
	}

	/** A line describing a record: its name and its pose. */
	public static String describe(ImageWriter writer) {
		return writer.getName() + " " + writer.getPose();
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public RenderSettings getSettings() {
		return settings;
	}

	/** The image the record is of: its source file, else the file beside the record named as it. */
	public Path getSourceFile() {
		return sourceFile != null ? sourceFile : path.resolveSibling(getName());
	}

	public Path getPath() {
		return path;
	}

	public geom.Point3 getOrigin() {
		return origin;
	}

	public void setScanType(ScanType scanType) {
		this.scanType = scanType;
	}

	public void setTransform(Matrix4 transform) {
		pose.set(transform);
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setCompression(int compression) {
		this.compression = compression;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setClassRef(ClassRef classRef) {
		this.classRef = classRef;
	}

	public void setCreationDate(java.util.Date creationDate) {
		this.creationDate = creationDate;
	}

	public void setFileBase(String fileBase) {
		this.fileBase = fileBase;
	}

	/** Further values kept with the record, by name. */
	public Map<String, Object> getMetadata() {
		return metadata;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	private Path file;

	private ImageWriter parent;

	private final Point3 coords = new Point3();

	private int span = -1;

	/** The image of a file, taken as part of the parent image (null where it stands alone). */
	public static ImageWriter of(Path file, ImageWriter parent) {
		ImageWriter image = new ImageWriter(file);
		image.file = file;
		image.parent = parent;
		return image;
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
		return new Joint(dir == null || dir.getFileName() == null ? getName() : dir.getFileName().toString());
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
		return getName();
	}

	public Document2 getDocument() {
		return document;
	}

	public DataLayer getLayer() {
		return layer;
	}

	/** The name the images are shown under: the layer's. */
	public String getLabel() {
		return layer == null ? document.getName() : layer.getName();
	}

	/** A value of the document's metadata, or null. */
	public Object getProperty(String key) {
		return document.getMetadata().get(key);
	}

	/** Records that the images of a kind are held. */
	public void addKind(FileKinds kind) {
		kinds.add(kind);
	}

	public boolean hasKind(FileKinds kind) {
		return kinds.contains(kind);
	}

	/** Whether a view can step to the kind: its images are held. */
	public boolean canReach(FileKinds kind) {
		return kind != null && kinds.contains(kind);
	}
}
