package unnamed;

import geom.Matrix4;

/** An object of a scene that a position dialog places. */
public interface SceneObject {

	String getName();

	Placement getPlacement();

	/** Its state, to be put back by applyTransform. */
	PropertyMap captureState();

	void applyTransform(Matrix4 matrix, PropertyMap state, boolean children, boolean changeState, boolean selection, boolean notify);
}
