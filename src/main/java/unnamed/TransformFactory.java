package unnamed;

import java.nio.file.Path;

import geom.Matrix4;

/** The transform of an imported file: its lengths scaled by its unit into metres. */
public final class TransformFactory {

	private TransformFactory() {
	}

	public static Matrix4 create(Importer importer, Path file, ComponentType type, double unitScale, Project2 project) {
		Matrix4 matrix = new Matrix4();
		matrix.setIdentity();
		if (importer == null || importer.usesUnits()) {
			matrix.setScale(unitScale);
		}
		return matrix;
	}
}
