package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * Switches the file view's toolbar option with its toggle button.
 */
public class ToggleHandler implements ActionListener
{
	private final FileToolbarView view;

	/**
	 * @param view the file view
	 * @param options what the button was made with; none
	 */
	public ToggleHandler(FileToolbarView view, Object options)
	{
		this.view = view;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		ToolbarOptions.toggleOption.setEnabled(((AbstractButton) e.getSource()).isSelected());
		view.refresh();
	}
}
