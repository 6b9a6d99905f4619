package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
	The <code>ActionHandler</code> is a minimalist implementation of the
	<code>ActionListener</code> and <code>ChangeListener</code> interfaces
	that does nothing by itself.
*/

public class ActionHandler implements ActionListener, ChangeListener {

	/** holds the target of the action command. */
	protected Object target = null;

	/** holds the action command. */
	protected String command;
	
	protected Component component;

	/**	Constructor Management 

	@param target
        the target of the action command.
	@param command
		a "key" to denote the specific action type
	*/
	public ActionHandler(Object target, String command, Component source) {
		super();
		
		// cache the parameters.
		this.target = target;
		this.command = command;
		this.component = source;
	} // end of Constructor(Object, String, Component)
	
	@Override
	public void actionPerformed(ActionEvent e) {
	}
	
	@Override
	public void stateChanged(ChangeEvent e) {}

	/**
		Stores the shared key

	@param key The new shared key value
*/

	public static void setSharedKey(String key) {
		sharedKey = key;
	} //end of setSharedKey(String)
	/**
	Returns the shared key

	@return 	key		The shared key currently stored
*/

	public static String getSharedKey() {
		return sharedKey;
	} //end of getSharedKey()

private static String sharedKey;

	static { 
		if (getSharedKey() == null)
			setSharedKey("OFtpo");
	}
}
