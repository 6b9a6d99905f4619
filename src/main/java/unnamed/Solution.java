package unnamed;

import java.util.List;

import geom.Vector3;

/** One detection seen in a panoramic image: the direction from the image's centre to the detection, and how well it is seen. */
public class Solution {

	private final Vector3 position = new Vector3();

	private double value;

	/** Takes the detection's corner pixels in an image of the given width (its height half the width) and works out its direction and value (its area in pixels). */
	public void fill(List<Position> slots, int span, ImageWriter target) {
		double x = 0, y = 0, area = 0;
		for (int i = 0; i < slots.size(); i++) {
			Position a = slots.get(i), b = slots.get((i + 1) % slots.size());
			x += a.x;
			y += a.y;
			area += (double) a.x * b.y - (double) b.x * a.y;
		}
		x /= slots.size();
		y /= slots.size();
		double azimuth = 2 * Math.PI * x / span - Math.PI;
		double elevation = Math.PI / 2 - 2 * Math.PI * y / span;
		position.set((float) (Math.cos(elevation) * Math.cos(azimuth)), (float) Math.sin(elevation), (float) (Math.cos(elevation) * Math.sin(azimuth)));
		value = Math.abs(area) / 2;
	}

	/** The unit direction from the image's centre to the detection. */
	public Vector3 getPosition() {
		return position;
	}

	/** How well the detection is seen: its area in the image. */
	public double getValue() {
		return value;
	}
}
