package unnamed;

import java.awt.Color;
import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Group;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Shape3D;

import geom.Point32;
import geom.RgbColor;

/** Draws measured lines and polylines into a Java3D group. */
public final class LineRenderer {

	private LineRenderer() {
	}

	/** Adds the line from (x1, y1, z1) to (x2, y2, z2), raised by the lift, named by its label. */
	public static void addLine(Group parent, double x1, double y1, double z1, double x2, double y2, double z2,
			Color color, String label, boolean closed, float lift, boolean pickable, RenderOptions options,
			boolean planarAxes, boolean axesLabels, String labelString) {
		Point32[] points = { new Point32((float) x1, (float) y1, (float) z1), new Point32((float) x2, (float) y2, (float) z2) };
		add(parent, points, color, label, closed, lift, pickable, axesLabels, labelString);
	}

	/** Adds the line through the points (back to the first where closed), named by its label. */
	public static void addPolyline(Group parent, List<?> points, Color color, String label, boolean closed,
			boolean pickable, RenderOptions options, boolean planarAxes, boolean axesLabels, String labelString) {
		add(parent, points.toArray(new Point32[0]), color, label, closed, 0f, pickable, axesLabels, labelString);
	}

	private static void add(Group parent, Point32[] points, Color color, String label, boolean closed, float lift,
			boolean pickable, boolean axesLabels, String labelString) {
		Appearance appearance = new Appearance();
		appearance.setLineAttributes(new LineAttributes(1.0f, LineAttributes.PATTERN_SOLID, true));
		Shape3D shape = new Shape3D(ShapeFactory.createOutline(points, closed, new RgbColor(color), lift), appearance);
		shape.setName(label);
		shape.setPickable(pickable);
		if (axesLabels) {
			shape.setUserData(labelString);
		}
		BranchGroup branch = new BranchGroup();
		branch.setCapability(BranchGroup.ALLOW_DETACH);
		branch.addChild(shape);
		parent.addChild(branch);
	}
}
