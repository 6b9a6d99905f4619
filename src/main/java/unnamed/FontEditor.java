package unnamed;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/** Edits the font name of a font list; a typed name counts where it names an installed font. */
public class FontEditor extends BasicComboBoxEditor
{
	private final FontComboBox box;
	private FontItem item;
	
	public FontEditor(FontComboBox box)
	{
		this.box = box;
	}
	
	@Override
	public void setItem(Object value)
	{
		item = value instanceof FontItem && !((FontItem)value).isSeparator() ? (FontItem)value : null;
		editor.setText(item == null ? "" : item.name);
	}
	
	@Override
	public Object getItem()
	{
		String name = editor.getText().trim();
		if(FontLookup.find(name) != null && (item == null || !name.equals(item.name)))
		{
			item = new FontItem(box, name);
		}
		return item;
	}
}
