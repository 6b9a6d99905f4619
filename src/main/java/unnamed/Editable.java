package unnamed;

import geom.Matrix4;
import geom.Transform;

/** Something of the scene that can be edited: an element or a document. */
public interface Editable {

	String getName();

	/** The kind of the item, as shown to the user. */
	String getTypeName();

	/** The item's id in its project. */
	Long getId();

	/** The transform the item is placed with. */
	Transform getTransform();

	/** The transform the item is shown with now. */
	Transform getCurrentTransform();

	/** A copy of the item's transform state, to apply a transform against later. */
	Context2 getTransformState();

	/** Places the item by a matrix; with changeState, the state (where given) takes the new transform too. */
	void applyTransform(Matrix4 matrix, Context2 state, boolean children, boolean changeState, boolean exposedSelection, boolean notify);

	/** The part of the item a reference key names, or null. */
	Object resolveReference(Object key);

	/** Moves the item, as it is shown now, by an offset. */
	default void translate(geom.Point3 offset) {
		Matrix4 moved = new Matrix4(getCurrentTransform());
		moved.m03 += offset.x;
		moved.m13 += offset.y;
		moved.m23 += offset.z;
		applyTransform(moved, null, true, false, false, true);
	}

	/** Where the item is shown now: its position. */
	default ColorStops getStops() {
		ColorStops stops = new ColorStops();
		Transform shown = getCurrentTransform();
		stops.set(shown.m03, shown.m13, shown.m23);
		return stops;
	}
}
