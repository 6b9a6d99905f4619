package unnamed;

import javax.swing.DefaultListModel;

/**
 * The projects of a workspace, as a list.
 */
public class ListModel extends DefaultListModel<Object>
{
	private static final long serialVersionUID = 1L;

	public ListModel(Workspace workspace)
	{
		for (Project project : workspace.getNodes())
		{
			addElement(project.getName());
		}
	}
}
