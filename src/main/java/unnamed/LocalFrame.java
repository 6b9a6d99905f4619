package unnamed;

import org.jogamp.vecmath.Tuple3d;

import geom.Point3;
import geom.Rotation;
import geom.Transform;

/** A frame of axes placed in the project: its origin and its rotation. */
public class LocalFrame {

	private final Point3 origin = new Point3();
	private final Rotation rotation = new Rotation();

	public void setOrigin(Tuple3d origin) {
		this.origin.set(origin);
	}

	public void setRotation(Rotation rotation, boolean notify) {
		this.rotation.set(rotation);
	}

	/** The transform from the frame's coordinates to the project's. */
	public Transform toTransform() {
		Transform t = new Transform();
		t.setIdentity();
		t.setRotation(new org.jogamp.vecmath.Matrix3f(rotation));
		t.setTranslation(new org.jogamp.vecmath.Vector3f(origin));
		return t;
	}
}
