/*
 * A labelled Swing action that, when fired, passes its stored command to the dispatcher given at
 * construction.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CommandAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;
	final Host owner;
	private final BuildFlags dispatcher;
	private final Argument command;
	
	CommandAction( Host owner, String label, BuildFlags manager, Argument command )
	{
		super( label );
		this.owner = owner;
		dispatcher = manager;
		this.command = command;
	}
	
	@Override
	public void actionPerformed( ActionEvent e )
	{
		// The event is ignored, so every firing forwards the same command.
		dispatcher.handle( command );
	}
}
