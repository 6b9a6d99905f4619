package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that flips the owner's scan flag and then refreshes its selection, passing false.
 */
class ToggleOptionAction extends AbstractAction {

    final MainFrame2 owner;

    ToggleOptionAction(MainFrame2 arg2, String arg3) {
        super(arg3);
        this.owner = arg2;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // true ^ x equals !x, so each firing inverts the current value.
        this.owner.setScanEnabled(true ^ this.owner.isScanEnabled());
        this.owner.refreshSelection(false);
    }
}
