package unnamed;

/** A pixel position in an image. */
public class Position {

	public int x;
	public int y;

	public Position() {
	}

	public Position(Position other) {
		x = other.x;
		y = other.y;
	}
}
