package bindings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.Icon;

/**
 * Makes the icons of the tool buttons and sets them.
 */
public final class IconFactory
{
	private IconFactory()
	{
	}

	/**
	 * Loads an icon from the program's resources, scaled to a size; a blank icon where the resource is missing.
	 * @param path the resource path
	 * @param size the size in pixels
	 * @param owner what the icon is for
	 * @return the icon
	 */
	public static IconImage load(Path path, int size, Object owner)
	{
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		try (InputStream in = IconFactory.class.getResourceAsStream("/" + path.toString().replace('\\', '/')))
		{
			Image read = in == null ? null : ImageIO.read(in);
			if (read != null)
			{
				Graphics g = image.getGraphics();
				g.drawImage(read, 0, 0, size, size, null);
				g.dispose();
			}
		}
		catch (IOException e)
		{
			unnamed.Log.logger.debug(e.getMessage());
		}
		return new IconImage(image);
	}

	/** Fills a separator with a colour. */
	public static void fill(ColorFill fill, Color color)
	{
		fill.setPaint(color);
	}

	/** A paint and icon that is the one (on) or the other (off), as the condition says when it is drawn. */
	public static Paint select(Paint off, Paint on, BooleanSupplier isOn)
	{
		return new Selected(off, on, isOn);
	}

	public static void setIcon(ToolButton button, Paint icon)
	{
		button.setIcon(icon instanceof Icon ? (Icon) icon : null);
	}

	public static void setPressedIcon(ToolButton button, Paint icon)
	{
		button.setPressedIcon(icon instanceof Icon ? (Icon) icon : null);
	}

	// the one of two paints that a condition picks, drawn as an icon where they are icons
	private static final class Selected implements Paint, Icon
	{
		private final Paint off;
		private final Paint on;
		private final BooleanSupplier isOn;

		Selected(Paint off, Paint on, BooleanSupplier isOn)
		{
			this.off = off;
			this.on = on;
			this.isOn = isOn;
		}

		Paint current()
		{
			return isOn.getAsBoolean() ? on : off;
		}

		@Override
		public PaintContext createContext(ColorModel model, Rectangle device, Rectangle2D user, AffineTransform transform, RenderingHints hints)
		{
			return current().createContext(model, device, user, transform, hints);
		}

		@Override
		public int getTransparency()
		{
			return current().getTransparency();
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			if (current() instanceof Icon)
			{
				((Icon) current()).paintIcon(c, g, x, y);
			}
		}

		@Override
		public int getIconWidth()
		{
			return current() instanceof Icon ? ((Icon) current()).getIconWidth() : 0;
		}

		@Override
		public int getIconHeight()
		{
			return current() instanceof Icon ? ((Icon) current()).getIconHeight() : 0;
		}
	}
}
