package unnamed;

import java.util.List;

import geom.Transform;
import geom.Vec3;

/** An item's geometry as named point lists, and the directions along them. */
public interface GeometryData {

	/** The points of a list, moved by the transform where one is given. */
	List<?> getPointList(String key, Transform transform);

	/** The direction of a list at point i, moved by the transform where one is given. */
	Vec3 getVector(String key, int i, Transform transform);
}
