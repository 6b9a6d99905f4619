package unnamed;

import java.awt.Graphics2D;

class ShortcutHandler implements InputHandler{
  
  final AppContext2 owner;
  
  ShortcutHandler(AppContext2 owner) {
    this.owner = owner;
  }
  
  @Override
  public boolean handle(Canvas canvas) {
    ElementSink sink = App.getFocusedSink();
    return sink instanceof InputHandler && ((InputHandler)sink).handle(canvas);
  }

  @Override
  public boolean paint(Graphics2D graphics, ViewMode mode, Canvas canvas) {
    ElementSink sink = App.getFocusedSink();
    if(sink instanceof InputHandler) {
      ((InputHandler)sink).paint(graphics, mode, canvas);
    }

   return false;
  }
}
