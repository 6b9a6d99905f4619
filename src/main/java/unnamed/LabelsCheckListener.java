package unnamed;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

import java.util.Set;

/**
 * Shows or hides the labels of a point-of-view dock when its check action is pressed.
 */
public class LabelsCheckListener implements SelectableDockActionListener
{
	private final GameDockable dock;

	public LabelsCheckListener(GameDockable dock)
	{
		this.dock = dock;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables)
	{
		if (!dock.updatingUi)
		{
			dock.toggleLabels();
		}
	}
}
