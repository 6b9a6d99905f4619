package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the workspace's files again in the file view.
 */
public class ViewHandler implements ActionListener
{
	private final FileToolbarView view;

	/**
	 * @param view the file view
	 * @param options what the button was made with; none
	 */
	public ViewHandler(FileToolbarView view, Object options)
	{
		this.view = view;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		view.refresh();
	}
}
