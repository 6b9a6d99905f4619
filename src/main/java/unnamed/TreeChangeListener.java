/*
 * Callback contract for components that react to changes in a project's entry tree. Every callback
 * receives a ChangeEvent2 carrying that change's details.
 */
package unnamed;

import java.util.EventListener;

public interface TreeChangeListener extends EventListener {
	public void nodeInserted(ChangeEvent2 event);
	public void nodeRemoved(ChangeEvent2 event);
	public void nodeChanged(ChangeEvent2 event);
	public void nodeMoved(ChangeEvent2 event);
	public void treeChanged(ChangeEvent2 event);
	public void selectionChanged(ChangeEvent2 event);
}
