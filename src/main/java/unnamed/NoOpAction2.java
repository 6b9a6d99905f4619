package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that holds a label and an owner frame; firing it does nothing.
 */
class NoOpAction2 extends AbstractAction {

    final MainFrame3 owner;

    NoOpAction2(MainFrame3 arg2, String arg3) {
        super(arg3);
        this.owner = arg2;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
    }
}
