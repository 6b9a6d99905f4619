package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that, on every firing, applies the given BuildFlags to the Argument given at
 * construction.
 */
class ForwardAction extends AbstractAction {

    private static final long serialVersionUID = 1;
    private final BuildFlags action;
    private final Argument argument;
    final Host owner;

    ForwardAction(Host arg2, String arg3, BuildFlags arg4, Argument arg5) {
        super(arg3);
        this.owner = arg2;
        this.action = arg4;
        this.argument = arg5;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The same argument reference is passed on each firing.
        this.action.apply(this.argument);
    }
}
