package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

class RefreshAction2 extends ActionHandler {



  RefreshAction2(Controller screen, Object target, String command, Component source) {
    super(target, command, source);

    owner = screen;
  } // end of Constructor(Controller, Object, String, Component)

  
  @Override
public void actionPerformed(ActionEvent actionEvent) {
    Controller.instance.refresh();
  } // end of actionPerformed(ActionEvent)
  
  final Controller owner;
} // end of RefreshAction2
