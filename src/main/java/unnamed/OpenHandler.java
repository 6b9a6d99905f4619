package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens files into the workspace from the file view's open button.
 */
public class OpenHandler implements ActionListener
{
	private final FileToolbarView view;

	/**
	 * @param view the file view
	 * @param options what the button was made with; none
	 */
	public OpenHandler(FileToolbarView view, Object options)
	{
		this.view = view;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		view.openFiles();
		view.refresh();
	}
}
