/*
 * Lets a list hold ComponentType values but show their names, handing every other value, plain
 * strings included, to the default renderer as it is.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows a component type by its name. */
public class ItemRenderer2 extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
		Object shown = value instanceof ComponentType ? ((ComponentType) value).getName() : value;
		return super.getListCellRendererComponent(list, shown, index, selected, focused);
	}
}
