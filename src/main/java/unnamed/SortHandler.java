package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jdesktop.swingx.JXTable;

/**
 * Sorts the file view's table by its first column, the files.
 */
public class SortHandler implements ActionListener
{
	private final FileToolbarView view;

	/**
	 * @param view the file view
	 * @param options what the button was made with; none
	 */
	public SortHandler(FileToolbarView view, Object options)
	{
		this.view = view;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (view.linkSpinner.getSelected() instanceof JXTable)
		{
			((JXTable) view.linkSpinner.getSelected()).toggleSortOrder(0);
		}
	}
}
