package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import geom.Vector2;

/** A click on the shown panorama turns the import to face the clicked column: the heading is the column's share of a turn. */
class ViewerMouseAdapter extends MouseAdapter {

	private final ScanImportDialog dialog;

	private final BufferedImage image;

	ViewerMouseAdapter(ScanImportDialog dialog, BufferedImage image) {
		this.dialog = dialog;
		this.image = image;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (dialog.viewerPoint == null || !(e.getComponent() instanceof CanvasBase)) {
			return;
		}
		CanvasBase canvas = (CanvasBase) e.getComponent();
		try {
			Point2D pixel = canvas.getImageTransform().inverseTransform(e.getPoint(), null);
			dialog.viewerPoint.setPosition(new Vector2(pixel.getX(), pixel.getY()));
			dialog.rotationAngle = 2 * Math.PI * dialog.viewerPoint.x / image.getWidth();
			canvas.setLayer(0, dialog.viewerPoint, true);
		} catch (NoninvertibleTransformException ex) {
			Log.logger.error(Log.describe(ex));
		}
	}
}
