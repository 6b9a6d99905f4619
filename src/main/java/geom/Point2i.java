package geom;

import unnamed.Position;

/** A pixel point of an image. */
public class Point2i extends org.jogamp.vecmath.Point2i {

	private static final long serialVersionUID = 1L;

	public Point2i(Position position) {
		super(position.x, position.y);
	}
}
