/*
 * Forwards each input-handler query to the element sink that App reports as focused, but only when
 * that sink is itself an InputHandler.
 */
package unnamed;

import java.awt.Graphics2D;

class ShortcutHandler implements InputHandler{
  
  final AppContext2 owner;
  
  ShortcutHandler(AppContext2 owner) {
    this.owner = owner;
  }
  
  @Override
  public boolean isEnabled(Canvas canvas) {
    ElementSink sink = App.getFocusedSink();
    return sink instanceof InputHandler && ((InputHandler)sink).isEnabled(canvas);
  }

  @Override
  public boolean render(Graphics2D graphics, ViewMode mode, Canvas canvas) {
    ElementSink sink = App.getFocusedSink();
    if(sink instanceof InputHandler) {
      ((InputHandler)sink).render(graphics, mode, canvas);
    }

   // The focused sink's render result is ignored, so this returns false in every case.
   return false;
  }
}
