package unnamed;

import java.util.Objects;

import geom.Point32;
import geom.Vector2;

/** The placement of a page image by two corners: each a world origin and the image point (size) it shows. */
public class Quad {

	public Point32 origin;

	public Vector2 size;

	public Point32 altOrigin;

	public Vector2 altSize;

	public Quad() {
	}

	public Quad(Quad quad) {
		copyFrom(quad);
	}

	public void setOrigin(Point32 origin) {
		this.origin = origin;
	}

	public void setSize(Vector2 size) {
		this.size = size;
	}

	public void setAltOrigin(Point32 altOrigin) {
		this.altOrigin = altOrigin;
	}

	public void setAltSize(Vector2 altSize) {
		this.altSize = altSize;
	}

	/** Takes the corners of another quad (copies of them). */
	public void copyFrom(Quad quad) {
		origin = quad.origin == null ? null : new Point32(quad.origin);
		size = quad.size == null ? null : new Vector2(quad.size);
		altOrigin = quad.altOrigin == null ? null : new Point32(quad.altOrigin);
		altSize = quad.altSize == null ? null : new Vector2(quad.altSize);
	}

	public void clear() {
		origin = null;
		size = null;
		altOrigin = null;
		altSize = null;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Quad)) {
			return false;
		}
		Quad quad = (Quad) other;
		return Objects.equals(origin, quad.origin) && Objects.equals(size, quad.size) && Objects.equals(altOrigin, quad.altOrigin)
				&& Objects.equals(altSize, quad.altSize);
	}

	@Override
	public int hashCode() {
		return Objects.hash(origin, size, altOrigin, altSize);
	}
}
