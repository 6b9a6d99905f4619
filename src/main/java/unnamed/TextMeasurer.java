/*
 * Measures string width and height with the font and render context taken from a Graphics2D at
 * construction, so setting a new font on that Graphics2D later does not change an existing
 * measurer.
 */
package unnamed;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

public class TextMeasurer {
   private Font font;
   private FontRenderContext renderContext;

   public TextMeasurer(Graphics2D graphics) {
      font = graphics.getFont();
      renderContext = graphics.getFontRenderContext();
   }

   private Rectangle2D boundsOf(String text) {
      return font.getStringBounds(text, renderContext);
   }

   public double measureWidth(String text) {
      return boundsOf(text).getWidth();
   }

   public double measureHeight(String text) {
      return boundsOf(text).getHeight();
   }
}
