/*
 * Paints one color over the whole canvas as a layer that can be switched on and off. render builds
 * a PaintState from the stored color and a clamped alpha, then asks ShapeRenderer for a filled
 * shape from the origin across the canvas width and height. setColorAndAlpha changes what the next
 * render uses.
 */
package unnamed;

import geometry.Point2;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;

public class ColorFillPainter implements InputHandler {
   private boolean enabled;
   private Color color = new Color(0, 0, 0);
   private float alpha = 0;

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public void setColorAndAlpha(Color color, float alpha) {
      this.color = color;
      this.alpha = alpha;
   }

   public ColorFillPainter(Color color, float alpha) {
      enabled = true;
      this.alpha = alpha;
      this.color = color;
   }

   @Override
   public boolean render(Graphics2D g, ViewMode mode, Canvas vis) {
      Point2 p = new Point2(0, 0);
      int dx = vis.getWidth();
      int dy = vis.getHeight();
      FillMode fillMod = FillMode.FILLED;
      Stroke stroke = null;
      Stroke zoomStroke = null;
      Paint fillColor = null;
      // The alpha is clamped to 0..1 because AlphaComposite.getInstance throws
      // IllegalArgumentException outside that range, so 1.4 becomes 1.0 and -0.2 becomes 0.0.
      float alphaModded = Math.min(Math.max(alpha, 0.0f), 1.0f);
      AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alphaModded);

      PaintState ps = new PaintState(color, fillColor, stroke, zoomStroke, composite, null, null);
      ShapeRenderer.drawShape(g, p, dx, dy, fillMod, ps);

      return false;
   }

   @Override
   public boolean isEnabled(Canvas vis) {
      return enabled;
   }
}
