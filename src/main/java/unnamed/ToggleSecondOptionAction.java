/*
 * Swing action that flips the owner's UHD flag, then refreshes the owner's selection, passing
 * false.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleSecondOptionAction extends AbstractAction {

    final MainFrame2 owner;

    ToggleSecondOptionAction(MainFrame2 arg2, String arg3) {
        super(arg3);
        this.owner = arg2;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // true ^ x equals !x, so every firing inverts the stored value.
        this.owner.setUhdEnabled(true ^ this.owner.isUhdEnabled());
        this.owner.refreshSelection(false);
    }
}
