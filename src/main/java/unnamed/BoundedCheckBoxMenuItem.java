/*
 * A checkbox menu item that reports its preferred size clamped between its own minimum and maximum
 * sizes.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

public class BoundedCheckBoxMenuItem extends JCheckBoxMenuItem
{
	private static final long serialVersionUID = 1L;
	
	public BoundedCheckBoxMenuItem(String text, Icon icon)
	{
		super( text, icon );
	}
	
	@Override
	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		Dimension min = getMinimumSize();
		Dimension max = getMaximumSize();
		
		// Raise to the minimum, then cap at the maximum: preferred 50, min 80, max 200 gives 80;
		// if minimum exceeds maximum, maximum wins.
		size.width = Math.min( Math.max( size.width, min.width ), max.width );
		size.height = Math.min( Math.max( size.height, min.height ), max.height );
		
		return size;
	}
}
