/*
 * Swing action that inverts the owner's scan-UHD flag and then refreshes the owner's selection,
 * passing false.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleThirdOptionAction extends AbstractAction {

    final MainFrame2 owner;

    ToggleThirdOptionAction(MainFrame2 arg2, String arg3) {
        super(arg3);
        this.owner = arg2;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // true ^ x equals !x, so repeated firings alternate the value.
        this.owner.setScanUhdEnabled(true ^ this.owner.isScanUhdEnabled());
        this.owner.refreshSelection(false);
    }
}
