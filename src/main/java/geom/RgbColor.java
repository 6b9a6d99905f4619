/*
 * A single-precision colour built from three floats or from an AWT Color.
 */
package geom;

import java.awt.Color;

import org.jogamp.vecmath.Color3f;

/** A red/green/blue colour with components from 0 to 1. */
public class RgbColor extends Color3f {

	private static final long serialVersionUID = 1L;

	public RgbColor() {
	}

	public RgbColor(float r, float g, float b) {
		super(r, g, b);
	}

	public RgbColor(Color color) {
		// The components come back as a new array of red, green and blue from 0 to 1, with alpha
		// dropped.
		super(color.getRGBColorComponents(null));
	}
}
