/*
 * Gives every Action method except actionPerformed a no-op default, so a lambda can act as an
 * Action; it always reports enabled, stores no values and ignores listeners.
 */
package unnamed;

import java.beans.PropertyChangeListener;

import javax.swing.Action;

@FunctionalInterface
interface DefaultAction extends Action
{
    default public Object getValue(String name) { return null; }
    default public void putValue(String name, Object value) {;}
    default public void setEnabled(boolean b) {;}
    default public boolean isEnabled() { return true; }
    default public void addPropertyChangeListener(PropertyChangeListener listener) { ;}
    default public void removePropertyChangeListener(PropertyChangeListener listener) { ;}
}
