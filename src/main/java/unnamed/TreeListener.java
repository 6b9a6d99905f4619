/*
 * Callbacks for node additions and removals, registered through ConfigTree.addListener.
 */
package unnamed;

import java.util.EventListener;

public interface TreeListener extends EventListener {
    
    void nodeAdded(final TreeEvent event);
    
    void nodeRemoved(final TreeEvent event);
}
