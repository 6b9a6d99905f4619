/*
 * Builds a Java 3D group holding one coloured line from a station to its target.
 */
package unnamed;

import geom.Point3;

import java.awt.Color;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.LineArray;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Color3f;

/** Draws the beam from a station to the point it looks at. */
public class BeamRenderer {

	private final float width;

	public BeamRenderer(float width) {
		this.width = width;
	}

	public BranchGroup createBeam(Color color, Point3 from, Point3 to) {
		BranchGroup group = new BranchGroup();
		// Detaching lets the caller remove the beam from a live scene later.
		group.setCapability(BranchGroup.ALLOW_DETACH);
		// Missing ends give an empty group rather than null, so callers can still add and detach
		// it.
		if (from == null || to == null) {
			return group;
		}
		LineArray line = new LineArray(2, GeometryArray.COORDINATES);
		line.setCoordinate(0, from);
		line.setCoordinate(1, to);
		Appearance appearance = new Appearance();
		// Passing null makes AWT allocate the float red, green and blue array, each 0 to 1, with
		// alpha dropped.
		appearance.setColoringAttributes(new ColoringAttributes(new Color3f(color.getRGBColorComponents(null)), ColoringAttributes.SHADE_FLAT));
		// Solid and antialiased, at the width given to the constructor.
		appearance.setLineAttributes(new LineAttributes(width, LineAttributes.PATTERN_SOLID, true));
		group.addChild(new Shape3D(line, appearance));
		return group;
	}
}
