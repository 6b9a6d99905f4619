package unnamed;

import geom.Vector3;

/** The three axes of a view (its right, up and viewing directions) in world coordinates. */
public class ViewAxes {

	private final Vector3 axisX;
	private final Vector3 axisY;
	private final Vector3 axisZ;

	public ViewAxes(Vector3 axisX, Vector3 axisY, Vector3 axisZ) {
		this.axisX = axisX;
		this.axisY = axisY;
		this.axisZ = axisZ;
	}

	public Vector3 getAxisX() {
		return axisX;
	}

	public Vector3 getAxisY() {
		return axisY;
	}

	public Vector3 getAxisZ() {
		return axisZ;
	}
}
