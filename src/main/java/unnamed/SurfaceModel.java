package unnamed;

/** A surface points are measured against. */
public interface SurfaceModel {

	/** Whether the surface has its shape. */
	boolean isReady();

	/** The distance of the point from the surface. */
	double distanceTo(double x, double y, double z);
}
