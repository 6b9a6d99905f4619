package unnamed;

import java.io.IOException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import geom.Matrix3;
import geom.Vec3;

/**
 * One scan of a scan file: its samples, and the pose and grid its description gives. The pose (element pose) holds a
 * rotation quaternion (w, x, y, z) and a translation (x, y, z); the grid (indexBounds) the largest row and column index.
 */
public class Channel extends Section2 {

	public final String name;

	public final String suffix;

	public final Vec3 translation = new Vec3();

	public Matrix3 rotation = ScanLoader.quaternionToMatrix(1, 0, 0, 0);

	public final String columnX = "cartesianX";
	public final String columnY = "cartesianY";
	public final String columnZ = "cartesianZ";
	public final String columnValue = "intensity";
	public final String columnRed = "colorRed";
	public final String columnGreen = "colorGreen";
	public final String columnBlue = "colorBlue";
	public final String columnImageX = "rowIndex";
	public final String columnImageY = "columnIndex";

	private int pixelWidth;

	private int pixelHeight;

	public Channel(ScanLoader loader, Element data, Element channel, String name, String suffix) throws IOException {
		super(loader, data);
		this.name = name;
		this.suffix = suffix;
		Element pose = child(channel, "pose");
		if (pose != null) {
			Element r = child(pose, "rotation");
			if (r != null) {
				rotation = ScanLoader.quaternionToMatrix(value(r, "w"), value(r, "x"), value(r, "y"), value(r, "z"));
			}
			Element t = child(pose, "translation");
			if (t != null) {
				translation.set(value(t, "x"), value(t, "y"), value(t, "z"));
			}
		}
		Element bounds = child(channel, "indexBounds");
		if (bounds != null) {
			pixelHeight = (int) value(bounds, "rowMaximum") + 1;
			pixelWidth = (int) value(bounds, "columnMaximum") + 1;
		}
	}

	private static Element child(Element parent, String name) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element element && node.getNodeName().equals(name)) {
				return element;
			}
		}
		return null;
	}

	private static float value(Element parent, String name) {
		Element element = child(parent, name);
		return element == null ? 0f : new Reading(element).getValue().floatValue();
	}

	public int getPixelWidth() {
		return pixelWidth;
	}

	public int getPixelHeight() {
		return pixelHeight;
	}

	/** Whether the samples lie on a grid of rows and columns, from which an image is made. */
	public boolean hasImage() {
		return pixelWidth > 0 && pixelHeight > 0 && hasColumn(columnImageX) && hasColumn(columnImageY);
	}

	@Override
	public String toString() {
		return name + " (" + sampleCount + " samples: " + String.join(", ", columns) + ")";
	}
}
