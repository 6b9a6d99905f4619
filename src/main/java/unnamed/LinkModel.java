package unnamed;

import javax.swing.DefaultListModel;

/**
 * The links a file view shows: the files of the workspace's model source.
 */
public class LinkModel extends DefaultListModel<Object>
{
	private static final long serialVersionUID = 1L;

	public LinkModel()
	{
		for (java.nio.file.Path file : Workspace.getInstance().getModelSource().getImports().keySet())
		{
			addElement(file.getFileName());
		}
	}
}
