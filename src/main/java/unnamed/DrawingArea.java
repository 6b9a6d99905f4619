package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;

/** The panel a canvas draws in: its size follows the zoom, or the space it is given when it fits itself. */
public class DrawingArea extends JPanel {

	private static final long serialVersionUID = 1L;

	private SelectionInfo selectionInfo;

	private int zoomX = 100;

	private int zoomY = 100;

	private boolean autoFit = true;

	/** What is selected in the drawing, or null. */
	public SelectionInfo getSelectionInfo() {
		return selectionInfo;
	}

	public void setSelectionInfo(SelectionInfo selectionInfo) {
		this.selectionInfo = selectionInfo;
	}

	void setZoom(int percentX, int percentY) {
		zoomX = percentX;
		zoomY = percentY;
		autoFit = false;
		revalidate();
		repaint();
	}

	void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
		revalidate();
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		if (autoFit && getParent() != null) {
			return getParent().getSize();
		}
		return new Dimension(size.width * zoomX / 100, size.height * zoomY / 100);
	}
}
