/*
 * A checkbox menu item that shows a model's label and checked state, and toggles on a single left
 * press through the model's handler.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;

final class ToggleMenuItem extends JCheckBoxMenuItem
{
	final MenuItemModel model;
	
	ToggleMenuItem( MenuItemModel model )
	{
		super();
		this.model = model;
		
		refresh();
	}
	
	private void refresh()
	{
		setText( model.getLabel() );
		setSelected( model.isChecked() );
	}
	
	@Override
	protected void processMouseEvent( MouseEvent event )
	{
		Console2[] token = PopupMenuFactory.flowToken();
		// Releases are swallowed below so Swing's own release handling does not toggle the item a
		// second time.
		if ( event.getID() == MouseEvent.MOUSE_PRESSED
			 && event.getClickCount() == 1
			 && event.getButton() == MouseEvent.BUTTON1 )
		{
			// Update state
			boolean value = !model.isChecked();
			// The negated value only reaches the model through the handler; refresh then re-reads
			// whatever the model holds.
			if ( model.checkHandler != null )
			{
				model.checkHandler.accept( value );
			}
			refresh();
		}
		else
		if ( event.getID() != MouseEvent.MOUSE_RELEASED )
		{
			super.processMouseEvent( event );
		}
	}
}
