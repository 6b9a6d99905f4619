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
public class ImageWriter {

	private final Path path;

	private final Matrix4 pose = new Matrix4();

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
}
