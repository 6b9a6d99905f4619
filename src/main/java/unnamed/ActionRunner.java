package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Runs an Action as a Runnable, firing it with a new event whose source is this runner.
 */
class ActionRunner implements Runnable {

    private final Action action;

    ActionRunner(final Action action) {
        this.action = action;
    }

    @Override
    public void run() {
        final ActionEvent e =
            new DelegateActionEvent(this, this, ActionEvent.ACTION_PERFORMED, null);
        action.actionPerformed(e);
    }
}
