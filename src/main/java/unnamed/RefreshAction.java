package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action whose name is the given label; each firing calls the controller's refresh.
 */
class RefreshAction extends AbstractAction {

    final Controller owner;

    RefreshAction(Controller arg2, String arg3) {
        super(arg3);
        this.owner = arg2;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.owner.refresh();
    }
}
