package unnamed;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/** The editor of a combo box of registry entries: an entry is shown, and edited, as the path of its project. */
public class PathEditor extends BasicComboBoxEditor {

	@Override
	public void setItem(Object item) {
		super.setItem(item instanceof Option ? ((Option) item).getPath() : item);
	}
}
