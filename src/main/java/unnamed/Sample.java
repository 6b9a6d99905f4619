package unnamed;

import geom.Point3;

/** A point of a point cloud. */
public interface Sample {

	double getX();

	double getY();

	double getZ();

	default Point3 getPosition() {
		return new Point3(getX(), getY(), getZ());
	}

	/** The colour, as RGB: a point that keeps none is black. */
	default int getColor() {
		return 0;
	}
}
