package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that makes the owner's refresher visible and then updates the owner's time range.
 */
class ShowPanelAction extends AbstractAction {

    final MainFrame3 owner;

    ShowPanelAction(MainFrame3 arg2, String arg3) {
        super(arg3);
        this.owner = arg2;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.owner.refresher.setVisible(true);
        // Runs after the refresher is visible, on every firing.
        this.owner.updateTimeRange();
    }
}
