package geom;

/** Three coordinates in single precision. */
public interface Tuple3 {

	float getX();

	float getY();

	float getZ();
}
