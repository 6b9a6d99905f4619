/*
 * Undecorated frame that becomes visible on construction, centred on screen, and keeps a reference
 * to its AppContext3 owner.
 */
package unnamed;

import java.awt.Image;

import javax.swing.JFrame;

class SplashFrame extends JFrame
{
	final AppContext3 owner;

	SplashFrame(AppContext3 context, String title, Image image)
	{	
		super(title);
		
		this.owner = context;
		
		setUndecorated(true);
		setVisible(true);
		setLocationRelativeTo(null);	
		setIconImage(image);
	}

	
	
}
