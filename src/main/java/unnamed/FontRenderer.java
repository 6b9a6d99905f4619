package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JSeparator;

/** Shows each font of a font list in its own face (the default font in bold), and the separator as a line. */
public class FontRenderer extends DefaultListCellRenderer
{
	private static final long serialVersionUID = 1L;
	
	private final FontComboBox box;
	private final JSeparator separator = new JSeparator();
	
	public FontRenderer(FontComboBox box)
	{
		this.box = box;
	}
	
	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		if(value instanceof FontItem && ((FontItem)value).isSeparator())
		{
			return separator;
		}
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if(value instanceof FontItem)
		{
			FontItem item = (FontItem)value;
			setFont(item.name.equals(box.getDefaultFont()) ? item.font.deriveFont(Font.BOLD) : item.font);
		}
		return this;
	}
}
