package unnamed;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Vector3d;

import geom.Matrix4;
import geom.Vec3;

/** What the transform steps move or turn: a feature with a transform, along or about the axes of its bounds. */
public class ActionTarget {

	private final Bounds bounds = new Bounds();
	private TransformMode mode = TransformMode.DEFAULT;

	public Bounds getBounds() {
		return bounds;
	}

	/** Gets ready to move (TRANSLATE) or turn (ROTATE) the feature. */
	public void prepare(Feature feature, TransformMode mode, Event hint) {
		this.mode = mode;
	}

	/** Moves the feature along the axis by the amount (metres), or turns it about the axis by the amount (radians). */
	public void apply(Feature feature, Vec3 axis, double amount, ToolSource source) {
		if (!(feature instanceof Document2) || mode == TransformMode.DEFAULT) {
			return;
		}
		Matrix4 step = new Matrix4();
		if (mode == TransformMode.TRANSLATE) {
			step.setTranslation(new Vector3d(axis.x * amount, axis.y * amount, axis.z * amount));
		} else {
			step.setRotation(new AxisAngle4d(axis, amount));
		}
		Document2 document = (Document2) feature;
		step.mul(new Matrix4(document.getCurrentTransform()));
		document.applyTransform(step, null, true, true, false, true);
	}

	/** Ends a transform of the feature: counts it as a change of the feature (where notify). */
	public static void finish(Feature feature, Object source, boolean notify) {
		if (notify && feature instanceof Document2) {
			((Document2) feature).notifyChange(ChangeType.GROUP_MODIFIED_LIGHT, false, null);
		}
	}
}
