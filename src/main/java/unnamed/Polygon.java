package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Point3f;

import geometry.Point3;

/** A polyline of a document: its vertices, whether it is closed, its width, description and visibility. */
public class Polygon extends Feature implements SurfaceModel {

	private final Document2 document;

	private final List<Point3f> vertices;

	private final boolean closed;

	private final float width;

	private String description = "";

	private boolean visible = true;

	/** The polygon through the outline's points, as a surface. */
	public Polygon(List<geom.Point32> outline, boolean closed) {
		this(null, "", new ArrayList<>(outline), closed, 1f);
	}

	/** Whether the polygon has three points or more. */
	@Override
	public boolean isReady() {
		return vertices.size() >= 3;
	}

	/** The distance of the point from the polygon's plane. */
	@Override
	public double distanceTo(double x, double y, double z) {
		List<Point3f> points = vertices;
		return new PlaneSurface(new geom.Point32(points.get(0)), new geom.Point32(points.get(1)), new geom.Point32(points.get(2)))
				.distanceFrom(x, y, z);
	}

	public Polygon(Document2 document, String name, List<Point3f> vertices, boolean closed, float width) {
		super(name);
		this.document = document;
		this.vertices = new ArrayList<>(vertices);
		this.closed = closed;
		this.width = width;
	}

	public Document2 getDocument() {
		return document;
	}

	public Project2 getProject() {
		return document.getProject();
	}

	/** Copies of the vertices, in project coordinates or, with inWorld, in world coordinates. */
	public List<Point3f> getVertices(boolean inWorld) {
		List<Point3f> result = new ArrayList<>();
		Placement placement = inWorld ? getProject().getPlacement(false) : null;
		for (Point3f vertex : vertices) {
			Point3f copy = new Point3f(vertex);
			if (placement != null) {
				placement.transform(copy);
			}
			result.add(copy);
		}
		return result;
	}

	public boolean isClosed() {
		return closed;
	}

	/** The line's width, in project units or, with inWorld, scaled to world units. */
	public float getWidth(boolean inWorld) {
		return inWorld ? (float) (width * getProject().getPlacement(false).getScale()) : width;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** Adds the header line and, when detailed, a line per vertex with its placed coordinates. */
	@Override
	public void addLines(List<String> lines, int index, Feature root, Placement placement, String unit, boolean detailed, boolean full) {
		super.addLines(lines, index, root, placement, unit, detailed, full);
		if (detailed) {
			for (Point3f vertex : vertices) {
				lines.add(ReportWriter.tab + ReportWriter.formatPoint(new Point3(vertex), getProject(), placement, unit));
			}
		}
	}
}
