package unnamed;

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

/** Adds the outlines of items to the scene. */
public final class Outlines {

	private Outlines() {
	}

	/**
	 * Adds the outline through the points (closed where asked, dashed, of the width) in the colour of the type's role:
	 * corners are drawn as selected ones, a selected or highlighted item brighter.
	 */
	public static void add(BranchGroup group, List<Point32> points, Object layer, String type, boolean closed, boolean dashed,
			float width, boolean corner, RenderOptions options, boolean selected, boolean highlighted, String labels) {
		if (points == null || points.size() < 2) {
			return;
		}
		int count = points.size() + (closed ? 1 : 0);
		LineStripArray line = new LineStripArray(count, GeometryArray.COORDINATES, new int[] {count});
		for (int i = 0; i < count; i++) {
			line.setCoordinate(i, points.get(i % points.size()));
		}
		ColorRole role = corner ? ColorRole.SELECTED_VERTEX : selected ? ColorRole.SELECTED : highlighted ? ColorRole.HOVERED : ColorRole.UNSELECTED;
		Appearance appearance = new Appearance();
		appearance.setColoringAttributes(new ColoringAttributes(
				new Color3f(RenderOptions.resolveColor(role, type, layer, null, options).getRGBColorComponents(null)), ColoringAttributes.SHADE_FLAT));
		appearance.setLineAttributes(new LineAttributes(Math.max(1f, width), dashed ? LineAttributes.PATTERN_DASH : LineAttributes.PATTERN_SOLID, true));
		group.addChild(new Shape3D(line, appearance));
	}
}
