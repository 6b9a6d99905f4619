package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

class ProcessAction extends ActionHandler {

  ProcessAction(ToolbarPanel2 pane, Object target, String command, Component source) {
    super(target, command, source);

    owner = pane;
  } // end of Constructor(ToolbarPanel2, Object, String, Component)

  
  @Override
public void actionPerformed(ActionEvent actionEvent) {
    owner.callHandler.handle(command);
  } // end of actionPerformed(ActionEvent)
  
  
  final ToolbarPanel2 owner;
} // end of ProcessAction
