/*
 * Turns a no-argument lambda into an Action that ignores its event.
 */
package unnamed;

import java.awt.event.ActionEvent;

@FunctionalInterface
interface ThunkAction extends DefaultAction
{
    void perform();
    default void actionPerformed(ActionEvent e) { perform(); }
}
