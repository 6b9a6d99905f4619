package unnamed;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.UIManager;

public class RunnableMenuItem extends JMenuItem
        implements ActionListener, Runnable {
    /**
     * Method to run; may be null.
     */
    private Runnable action;
    /**
     * Owner whose font the item uses.
     */
    final Theme owner;

    /**
     * Constructs a new menu item.
     *
     * @param owner  the entry's owner
     * @param name   label
     * @param icon   optional icon
     * @param action runnable to execute (may be null)
     */
    public RunnableMenuItem(Theme owner, String name,
                            Icon icon, Runnable action) {
        super(name, icon);
        this.owner = owner;
        this.action = action;

        setFont(owner.font);
        this.addActionListener(this);
    }

    @Override
    public void paint(Graphics graphics) {

        final int styleMask = TextAreaSpec.getStyleMask();

        setOpaque(false);

        // Without a usable action the item is never shown armed
        if (!isActionEnabled()) {
            setArmed(false);

            if (styleMask == 0) {
                setForeground(UIManager.getColor("MenuItem.disabledForeground"));
            }
        } else {
            setForeground(Colors.getEnabledColor());
        }

        super.paint(graphics);
    }

    /**
     * Returns true if the bound action is neither null nor the no-op.
     */
    private boolean isActionEnabled() {
        return (action != null && action != Checks.NO_OP);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        run();
    }

    @Override
    public void run() {
        if (action != null)
            action.run();
    }
}
