package unnamed;

import java.awt.Point;
import java.awt.image.BufferedImage;

import geom.Vector2;

/** The point of an image that an imported panorama is turned to face (in image pixels, kept inside the image). */
class ViewerPoint extends Point {

	private static final long serialVersionUID = 1L;

	private final int width;

	private final int height;

	ViewerPoint(BufferedImage image) {
		this.width = image.getWidth();
		this.height = image.getHeight();
	}

	void setPosition(Vector2 position) {
		setLocation(Math.max(0, Math.min(width - 1, (int) Math.round(position.x))), Math.max(0, Math.min(height - 1, (int) Math.round(position.y))));
	}
}
