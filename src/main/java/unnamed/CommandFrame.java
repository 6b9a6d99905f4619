/*
 * Swing frame that passes each action command it receives to a CallHandler and leaves closing to a
 * CloseHandler instead of closing itself. The constructor adds reposition, focus and window
 * listeners before setting the icon. A static helper briefly raises a frame and may log a warning
 * text. That text is built in the static initializer, which also creates the shared
 * ResourceLocator.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

public class CommandFrame extends JFrame implements ActionListener, KeyListener {
	
	private static final long serialVersionUID = 1L;
	
    CallHandler handler;
	
    static ResourceLocator assets;
    
	public CommandFrame(CallHandler handler, String title) {
		
		this.addComponentListener(new PopupRepositionListener(this, handler));		
		this.addWindowFocusListener(new FocusGuard(this) );		
		
		this.setTitle(title);
		this.handler = handler;

	    installWindowListener();

		setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.getDefaultUrl()));
	    // Closing is left to the CloseHandler added in installWindowListener, so the close button
	    // alone never hides or disposes this frame.
	    setDefaultCloseOperation (JFrame.DO_NOTHING_ON_CLOSE);			
		
	}
	
	public static void flashAlwaysOnTop(JFrame frame) {
		
		final String object = CallHandler.getStatus();
		
	    if(frame.isAlwaysOnTopSupported())
        {
	      // Setting always-on-top and clearing it at once brings the frame forward without leaving
	      // it pinned; the warning is skipped only when this is supported and the status is null.
	      frame.setAlwaysOnTop(true);
	      frame.setAlwaysOnTop(false);
		  if (object == null)
				return;		      
        } 

		Log.logger.warn( warningText );
	}
	
	private void installWindowListener() {
		
		WindowListener l = new CloseHandler(this);
		addWindowListener(l);
		
	}
	

	@Override
	public void actionPerformed(ActionEvent event) {
		
		String command = event.getActionCommand();		
		handler.handle(command);
		
	}


	@Override
	public void keyReleased(KeyEvent evt)
	{
	}
	

	@Override
	public void keyTyped(KeyEvent evt)
	{
	}
	@Override
	public void keyPressed(KeyEvent evt)
	{
	}
	
	
    private static final String warningText;

	static {
		char[] text = "".toCharArray();

		// xor each character with the key and a repeating 7-step mask
		int counter = 0;
		// The guard keeps the do-while from indexing into an empty array.
		if (text.length > 0) do {
			int mask;
			switch (counter % 7) {
				case 0: mask = 29; break;
				case 1: mask = 65; break;
				case 2: mask = 28; break;
				case 3: mask = 33; break;
				case 4: mask = 32; break;
				case 5: mask = 51; break;
				default: mask = 19; break;
			}
			text[counter] = (char) (text[counter] ^ (92 ^ mask));
			counter++;
		} while (counter < text.length);

		warningText = new String(text).intern();
		assets = new ResourceLocator();
	}
	
}
