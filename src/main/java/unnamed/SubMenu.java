package unnamed;

import java.util.List;

/** A menu entry that holds other entries. */
public interface SubMenu extends MenuEntry {
	void setChildren(List<MenuEntry> children);

	List<MenuEntry> getChildren();

	boolean isEmpty();
}
