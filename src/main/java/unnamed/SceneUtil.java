package unnamed;

import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;

import geom.Transform;

/** Helpers for Java3D scene nodes. */
public final class SceneUtil {

	private SceneUtil() {
	}

	/** A transform group placed by the transform, open to changes of its transform where asked. */
	public static TransformGroup transformGroup(Transform transform, boolean writable) {
		TransformGroup group = new TransformGroup(new Transform3D(transform));
		if (writable) {
			group.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		}
		return group;
	}
}
