package unnamed;

import javax.swing.JList;

/**
 * Shows the links of a {@link LinkModel} and follows its changes.
 */
public class LinkListener extends JList<Object>
{
	private static final long serialVersionUID = 1L;

	public LinkListener(LinkModel links, Context2 state)
	{
		super(links);
	}
}
