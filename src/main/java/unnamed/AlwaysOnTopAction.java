/*
 * Swing action that, each time it fires, sets a frame's always-on-top state from the owner's
 * checkbox.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AlwaysOnTopAction extends AbstractAction {

    private final MainFrame3 frame;
    final MainFrame3 owner;

    /**
     * The checkbox is read from the first frame, while the third argument is the frame whose state
     * is changed.
     */
    AlwaysOnTopAction(MainFrame3 arg2, String arg3, MainFrame3 arg4) {
        super(arg3);
        this.owner = arg2;
        this.frame = arg4;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.frame.setAlwaysOnTop(this.owner.alwaysOnTopBox.isSelected());
    }
}
