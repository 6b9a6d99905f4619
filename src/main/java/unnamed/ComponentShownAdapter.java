/*
 * Component listener that keeps an owner panel reference; its shown callback is empty, so showing
 * changes nothing.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentShownAdapter extends ComponentAdapter {
    final OwnerPanel owner;

    ComponentShownAdapter(OwnerPanel owner) {
        this.owner = owner;
    }

    @Override
    public void componentShown(ComponentEvent e) {
    }
}
