/*
 * Shows an image as an icon and also acts as a Paint: both Paint methods hand their work to a
 * TexturePaint built once from the same image, so filling a shape tiles that image.
 */
package bindings;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

import javax.swing.ImageIcon;

/**
 * An icon of a tool button, which also paints its image as a texture.
 */
public class IconImage extends ImageIcon implements Paint
{
	private static final long serialVersionUID = 1L;

	private final transient TexturePaint texture;

	public IconImage(BufferedImage image)
	{
		super(image);
		// The anchor starts at (0, 0) with the image's own size, so the image repeats unscaled in
		// tiles aligned to the user-space origin.
		texture = new TexturePaint(image, new Rectangle(image.getWidth(), image.getHeight()));
	}

	@Override
	public PaintContext createContext(ColorModel model, Rectangle device, Rectangle2D user, AffineTransform transform, RenderingHints hints)
	{
		return texture.createContext(model, device, user, transform, hints);
	}

	@Override
	public int getTransparency()
	{
		return texture.getTransparency();
	}
}
