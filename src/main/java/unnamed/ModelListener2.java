/*
 * Callback contract notified with a ModelEvent when a model is added or removed.
 */
package unnamed;

import java.util.EventListener;

public interface ModelListener2 extends EventListener {

public void onModelAdded(ModelEvent event);

public void onModelRemoved(ModelEvent event);

}
