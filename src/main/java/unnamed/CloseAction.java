/*
 * Swing action that closes a window. With an owner frame it asks the owner's controller to close
 * that frame; without one it finds the window of a stored component, hides it if it is a MainFrame
 * and disposes it otherwise.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseAction extends AbstractAction {

    final MainFrame3 owner;

    CloseAction(MainFrame3 arg2, String arg3) {
        super(arg3);
        this.owner = arg2;
    }

    /** The component whose window is closed where there is no main window: the results browser or a toolbar. */
    private java.awt.Component window;

    /**
     * Leaves owner null, so actionPerformed takes the component path with the frame as the window.
     */
    CloseAction(MainFrame frame, String name) {
        this((MainFrame3) null, name);
        this.window = frame;
    }

    CloseAction(ToolBarPanel panel, String name) {
        this((MainFrame3) null, name);
        // Stores the toolbar rather than the panel, so the window found is the toolbar's own
        // window or ancestor.
        this.window = panel.getToolBar();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (this.owner == null) {
            // A window component is used as is; otherwise its ancestor is looked up, which is null
            // when it is not in a window, and then nothing is closed.
            java.awt.Window shown = window instanceof java.awt.Window ? (java.awt.Window) window
                    : javax.swing.SwingUtilities.getWindowAncestor(window);
            // A MainFrame is only hidden through showWindow(false), not disposed.
            if (shown instanceof MainFrame) {
                ((MainFrame) shown).showWindow(false);
            } else if (shown != null) {
                shown.dispose();
            }
            return;
        }
        this.owner.controller.closeWindow(this.owner);
    }
}
