/*
 * Turns one CAD part into a ModelElement of kind PART named after the part. When asked, it copies
 * the visitor's 4x4 transformation into the element and takes a colour from the appearance. It
 * then hands the element and colour to the progress listener, one write per visited part.
 */
package unnamed;

import java.awt.Color;

import org.jogamp.vecmath.Matrix4d;

import cadex.ModelData_Appearance;
import cadex.ModelData_Color;
import cadex.ModelData_Part;
import cadex.ModelData_Transformation;

/** Writes a part as an element: placed by the transformation and coloured by the appearance, when asked. */
public class PartVisitor implements ModelData_Part.Visitor {

	private final ModelData_Transformation transformation;

	private final boolean withAppearance;

	private final boolean withTransforms;

	private final ProgressListener listener;

	private final ModelData_Appearance appearance;

	public PartVisitor(ModelData_Transformation transformation, boolean withAppearance, boolean withTransforms, ProgressListener listener,
			ModelData_Appearance appearance) {
		this.transformation = transformation;
		this.withAppearance = withAppearance;
		this.withTransforms = withTransforms;
		this.listener = listener;
		this.appearance = appearance;
	}

	@Override
	public void Apply(ModelData_Part part) {
		ModelElement element = new ModelElement(ModelElement.PART, part.Name().toString());
		if (withTransforms) {
			Matrix4d matrix = new Matrix4d();
			// The matrix is filled cell by cell from the same row and column of the
			// transformation, so it is not transposed.
			for (int row = 0; row < 4; row++) {
				for (int column = 0; column < 4; column++) {
					matrix.setElement(row, column, transformation.Value(row, column));
				}
			}
			element.setTransform(matrix);
		}
		// The colour stays null unless appearances are asked for, one was given and ToColor
		// succeeds; the listener then gets null.
		Color color = null;
		ModelData_Color modelColor = new ModelData_Color();
		if (withAppearance && appearance != null && appearance.ToColor(modelColor)) {
			color = new Color(modelColor.R(), modelColor.G(), modelColor.B());
		}
		listener.write(element, color);
	}
}
