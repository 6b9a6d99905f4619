/*
 * Builds one Java3D line shape from a list of points and attaches it to the caller's branch group.
 * The class holds no state, so its calls need no particular order.
 */
package unnamed;

import java.awt.Color;
import java.util.List;

import geom.Point32;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.LineStripArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Color3f;

/** Draws outlines into the scene. */
public final class OutlineRenderer {

	/**
	 * There are no instances; the class only holds its static drawing method.
	 */
	private OutlineRenderer() {
	}

	/** Adds the line through the points (closed where asked, dashed, of the width) in the colour, brighter when highlighted. */
	public static void drawOutline(BranchGroup group, List<Point32> points, Color color, String role, boolean closed, boolean dashed,
			float width, boolean corner, NodeKey pass, boolean highlighted, LabelStyle style, String id) {
		// Fewer than two points make no segment, so nothing is added to the group.
		if (points == null || points.size() < 2) {
			return;
		}
		// A closed outline repeats the first point at the end, so four points give a strip of five
		// vertices; the modulo wraps index four back to zero.
		int count = points.size() + (closed ? 1 : 0);
		LineStripArray line = new LineStripArray(count, GeometryArray.COORDINATES, new int[] {count});
		for (int i = 0; i < count; i++) {
			line.setCoordinate(i, points.get(i % points.size()));
		}
		Appearance appearance = new Appearance();
		appearance.setColoringAttributes(new ColoringAttributes(new Color3f((highlighted ? color.brighter() : color).getRGBColorComponents(null)),
				ColoringAttributes.SHADE_FLAT));
		// A width below one is raised to one, and the last argument turns on line antialiasing.
		appearance.setLineAttributes(new LineAttributes(Math.max(1f, width), dashed ? LineAttributes.PATTERN_DASH : LineAttributes.PATTERN_SOLID, true));
		group.addChild(new Shape3D(line, appearance));
	}
}
