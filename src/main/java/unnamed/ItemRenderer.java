/*
 * Lets a list hold String arrays as entries while showing only their first element; any other
 * value goes to the default renderer unchanged.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows a grouped entry ({name, ..., key}) by its name. */
public class ItemRenderer extends DefaultListCellRenderer
{
	private static final long serialVersionUID = 1L;
	
	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		Object shown = value instanceof String[] ? ((String[])value)[0] : value;
		return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
	}
}
