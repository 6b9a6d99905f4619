package unnamed;

import java.awt.Font;
import java.util.Objects;

/** An entry of the font list: a font family shown in the list's font size, or the separator (no name). */
public class FontItem
{
	final String name;
	final Font font;
	
	public FontItem(FontComboBox box, String name)
	{
		this.name = name;
		this.font = name == null ? null : new Font(name, Font.PLAIN, box.getFontSize());
	}
	
	boolean isSeparator()
	{
		return name == null;
	}
	
	@Override
	public boolean equals(Object other)
	{
		return other instanceof FontItem && Objects.equals(name, ((FontItem)other).name);
	}
	
	@Override
	public int hashCode()
	{
		return Objects.hashCode(name);
	}
	
	@Override
	public String toString()
	{
		return name == null ? "" : name;
	}
}
