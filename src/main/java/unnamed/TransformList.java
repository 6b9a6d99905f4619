package unnamed;

import java.util.ArrayList;

import geom.Matrix4;

/** The transforms an item is copied or cut with. */
public class TransformList extends ArrayList<Matrix4> {

	private static final long serialVersionUID = 1L;

	public TransformList(int capacity) {
		super(capacity);
	}
}
