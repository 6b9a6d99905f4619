package unnamed;

import java.nio.file.Path;

/** What an item is rendered with: where its cache and texture go, its frame and size, and the look of the render. */
public class RenderParams {

	public boolean enabled;

	public Path cacheDir;

	public String label;

	public Path texturePath;

	public boolean primaryFlag;

	public boolean fillFlag;

	public int count;

	public double weight;

	public double size;

	public int mode;

	private CoordinateFrame frame;

	private double frameSize;

	private final double[] ratios = new double[4];

	public void setFrame(CoordinateFrame frame) {
		this.frame = frame;
	}

	public CoordinateFrame getFrame() {
		return frame;
	}

	/** Sets the size of the frame's box from the document's scale (the length of a unit of the document in the world). */
	public void setFrameSize(CoordinateFrame frame, BaseDocument document) {
		frameSize = document == null ? 1 : document.toModelCoordinates(1, 0, 0, false).distance(new geom.Point3());
	}

	public double getFrameSize() {
		return frameSize;
	}

	public void setRatioA(double ratio) {
		ratios[0] = ratio;
	}

	public void setRatioB(double ratio) {
		ratios[1] = ratio;
	}

	public void setRatioC(double ratio) {
		ratios[2] = ratio;
	}

	public void setRatioD(double ratio) {
		ratios[3] = ratio;
	}

	public double[] getRatios() {
		return ratios.clone();
	}
}
