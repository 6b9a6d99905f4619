package unnamed;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

import java.util.Set;

/**
 * Locks or unlocks a point-of-view dock when its check action is pressed.
 */
public class LockCheckListener implements SelectableDockActionListener
{
	private final GameDockable dock;

	public LockCheckListener(GameDockable dock)
	{
		this.dock = dock;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables)
	{
		if (!dock.updatingUi)
		{
			dock.toggleLock();
		}
	}
}
