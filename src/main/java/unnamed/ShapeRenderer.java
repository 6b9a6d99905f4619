package unnamed;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/** Draws the program's shapes and icons. */
public final class ShapeRenderer {

	private ShapeRenderer() {
	}

	/** The icon at a resource address, scaled to the size; null where there is none. */
	public static ImageIcon loadIcon(URL url, int size) {
		if (url == null) {
			return null;
		}
		return new ImageIcon(new ImageIcon(url).getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
	}
}
