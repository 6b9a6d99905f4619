package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import geom.Point3;
import geom.Vec3;

/** Connects a point of a section to the part it lies on: the edge of the part along a direction. */
final class Connector {

	private Connector() {
	}

	/**
	 * The edge through the part's bounds along the direction from the point: from where the line leaves them ahead of the point
	 * back to the point (mode 0) or to where it enters them behind it (other modes); its record (its two ends, then the part's
	 * name) is written to outputDir/name.txt. Null where the line misses the part.
	 */
	static Edge connect(Point3 point, Vec3 direction, ModelItem part, Highlight highlight, int mode, Path outputDir, String name,
			Map<?, ?> resources, boolean skipAttach, Document2 document) {
		BoundingBox bounds = part.getBounds();
		if (!BoundingBox.isUsable(bounds)) {
			return null;
		}
		double[] p = {point.x, point.y, point.z}, d = {direction.x, direction.y, direction.z};
		double[] lo = {bounds.getMin().x, bounds.getMin().y, bounds.getMin().z}, hi = {bounds.getMax().x, bounds.getMax().y, bounds.getMax().z};
		double from = mode == 0 ? 0 : Double.NEGATIVE_INFINITY, to = Double.POSITIVE_INFINITY;
		for (int i = 0; i < 3; i++) {
			if (Math.abs(d[i]) < 1e-12) {
				if (p[i] < lo[i] || p[i] > hi[i]) {
					return null;
				}
			} else {
				double t1 = (lo[i] - p[i]) / d[i], t2 = (hi[i] - p[i]) / d[i];
				from = Math.max(from, Math.min(t1, t2));
				to = Math.min(to, Math.max(t1, t2));
			}
		}
		if (from > to || Double.isInfinite(from) || Double.isInfinite(to)) {
			return null;
		}
		Point3 start = new Point3(), end = new Point3();
		start.scaleAdd(from, direction, point);
		end.scaleAdd(to, direction, point);
		try {
			Files.createDirectories(outputDir);
			Files.writeString(outputDir.resolve(name + ".txt"), start.x + " " + start.y + " " + start.z + " " + end.x + " " + end.y + " " + end.z
					+ " " + part.getName() + System.lineSeparator());
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return null;
		}
		return new Edge(start, end, part);
	}
}
