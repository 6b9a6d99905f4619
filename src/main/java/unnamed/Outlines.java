package unnamed;

import java.util.List;

import geom.Point32;

import org.jogamp.java3d.BranchGroup;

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
		ColorRole role = corner ? ColorRole.SELECTED_VERTEX : selected ? ColorRole.SELECTED : highlighted ? ColorRole.HOVERED : ColorRole.UNSELECTED;
		OutlineRenderer.drawOutline(group, points, RenderOptions.resolveColor(role, type, layer, null, options), type, closed, dashed, width,
				corner, null, false, null, labels);
	}
}
