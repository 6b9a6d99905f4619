package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A top group of the project: the groups under it entries can be moved to. */
public class LeafItem extends NodeValue {

	private final List<CheckableItem> items = new ArrayList<>();

	public LeafItem(String name, boolean selectable) {
		super(name, selectable);
	}

	public List<CheckableItem> getItems() {
		return items;
	}
}
