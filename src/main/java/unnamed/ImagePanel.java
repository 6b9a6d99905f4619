/*
 * A panel that paints a BufferedImage stretched to fill its current size. A new image set by
 * setImage shows on the next paint. When a Console2 instance exists, setImage also sets the static
 * slots array, which every ImagePanel shares, and each paint after that calls Console2.print.
 * paintComponent also logs a tag that the static initializer decodes once with a position-cycling
 * XOR.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ImagePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private BufferedImage image = null;
	
	
	/**
	 * @param img BufferedImage
	 */
	public void setImage(BufferedImage img) {
		image = img;
		if(Console2.getInstance() != null){
			setSlots(new Console2[4]);
		}
	}
	
	/**
     * Displays an image contained by <i>image</i> class variable.
     * @see JComponent#paintComponent(java.awt.Graphics)
     */
	@Override
	public void paintComponent(final Graphics graphics) {
		super.paintComponent(graphics);
		
		Console2[] consoles = getSlots();
		Log.LOGGER.debug(logTag);

		if(image != null) {
			// Maps the whole source image onto the rectangle from (0,0) to the panel's width and
			// height, so the aspect ratio follows the panel.
			graphics.drawImage(image, 0, 0, getWidth(), getHeight(), 0, 0, image.getWidth(), image.getHeight(), null);
		}
		
		if(consoles != null){
			Console2.print("");
		}
	}

	public static void setSlots(Console2[] slots) {
		ImagePanel.slots = slots;
	}

	public static Console2[] getSlots() {
		return slots;
	}
	private static Console2[] slots;
	private static final String logTag;
	static {
		if(getSlots() != null){
			setSlots(new Console2[5]);
		}
		// decode the log tag
		String encoded = "";
		char[] piece = encoded.toCharArray();
		int e = 0;
		while (e < piece.length) {
			piece[e] = (char) (piece[e] ^ (0xb ^ (e % 7 == 0 ? 0x2d : e % 7 == 1 ? 0x60 : e % 7 == 2 ? 0x0e : e % 7 == 3 ? 0x53 : e % 7 == 4 ? 0x5c : e % 7 == 5 ? 0x16 : 0x20)));
			e++;
		}
		logTag = new String(piece).intern();
	}
}
