package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import geom.Matrix4;

/**
 * The pose record of an image: a text file beside it holding the sixteen values of the pose of the camera that took
 * it, row by row. It is read when made (the identity where there is no file yet) and written back on request.
 */
public class ImageWriter {

	private final Path path;

	private final Matrix4 pose = new Matrix4();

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

	public Path getPath() {
		return path;
	}
}
