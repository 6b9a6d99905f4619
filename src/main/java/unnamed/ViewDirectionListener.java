package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import geom.Point3;

/** A standard view button of the navigation bar: the camera turns to look along the view's direction. */
class ViewDirectionListener extends MouseAdapter {

	private final ViewNavigator navigator;

	private final ViewDirection direction;

	ViewDirectionListener(ViewNavigator navigator, ViewDirection direction) {
		this.navigator = navigator;
		this.direction = direction;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		ViewCanvas canvas = navigator.editor.getCanvas();
		Point3 eye = canvas.getCameraPosition(null);
		Point3 target = new Point3(eye);
		target.add(direction.look);
		canvas.lookAt(eye, direction.up, target, null, true, false);
	}
}
