/*
 * Holds a sub menu's fixed title and description, along with an entry list and an emphasis flag
 * that callers set after construction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A sub menu with its title, description and entries; an emphasized one stands out in its menu. */
public class SubMenuImpl implements SubMenu {
	private final Messages title;
	private final String description;
	/**
	 * Starts empty, so isEmpty and getChildren work before setChildren is called.
	 */
	private List<MenuEntry> children = new ArrayList<>();
	private boolean emphasized;

	public SubMenuImpl(Messages title, String description) {
		this.title = title;
		this.description = description;
	}

	@Override
	public void setChildren(List<MenuEntry> children) {
		// The list is kept as given rather than copied, so the caller's later changes show in the
		// menu; a null list makes isEmpty throw.
		this.children = children;
	}

	@Override
	public List<MenuEntry> getChildren() {
		return children;
	}

	@Override
	public boolean isEmpty() {
		return children.isEmpty();
	}

	public void setEmphasized(boolean emphasized) {
		this.emphasized = emphasized;
	}

	public boolean isEmphasized() {
		return emphasized;
	}

	public Messages getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
