package unnamed;

/** A point found on a surface: where it is, its encoded normal and its colour. */
public interface SurfacePoint {

	void setPosition(float x, float y, float z, int index);

	void setNormal(int encodedNormal);

	void setColor(int rgb);

	/** Where the point lies. */
	geom.Point3 getPoint();
}
