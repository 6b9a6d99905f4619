package coords;

/** A position given by its three coordinates. */
public interface Coordinate {

	double getX();

	double getY();

	double getZ();
}
