package unnamed;

import javax.swing.JList;

/**
 * Shows the entries of a {@link ListModel} and follows its changes.
 */
public class ListListener extends JList<Object>
{
	private static final long serialVersionUID = 1L;

	public ListListener(ListModel events, Context2 state)
	{
		super(events);
	}
}
