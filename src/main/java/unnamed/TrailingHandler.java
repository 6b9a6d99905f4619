package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the workspace's list of files from the file view's last button.
 */
public class TrailingHandler implements ActionListener
{
	private final FileToolbarView view;

	/**
	 * @param view the file view
	 * @param options what the button was made with; none
	 */
	public TrailingHandler(FileToolbarView view, Object options)
	{
		this.view = view;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		view.saveFile();
	}
}
