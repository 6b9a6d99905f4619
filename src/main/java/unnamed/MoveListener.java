package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import geom.Point3;
import geom.Vec3;

/** A move button of the navigation bar: each press moves the view's camera one unit in its direction. */
class MoveListener extends MouseAdapter {

	private final ViewNavigator navigator;

	private final MoveDirection direction;

	MoveListener(ViewNavigator navigator, MoveDirection direction) {
		this.navigator = navigator;
		this.direction = direction;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		ViewCanvas canvas = navigator.editor.getCanvas();
		Vec3 look = new Vec3(), up = new Vec3(), right = new Vec3();
		Point3 eye = new Point3();
		canvas.getCamera(look, eye, up, null);
		right.cross(look, up);
		eye.scaleAdd(direction.right, right, eye);
		eye.scaleAdd(direction.up, up, eye);
		eye.scaleAdd(-direction.back, look, eye);
		Point3 target = new Point3(eye);
		target.add(look);
		canvas.lookAt(eye, up, target, null, true, false);
	}
}
