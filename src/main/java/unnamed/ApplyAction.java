package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

class ApplyAction extends ActionHandler {


  ApplyAction(Screen screen, Object target, String command, Component source) {
    super(target, command, source);

    owner = screen;
  } // end of Constructor(Screen, Object, String, Component)

  
  @Override
public void actionPerformed(ActionEvent actionEvent) {
    owner.getManager().showGame(owner.item, true, true);
  } // end of actionPerformed(ActionEvent)
  
  
  final Screen owner;
} // end of ApplyAction
