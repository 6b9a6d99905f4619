package unnamed;

import java.util.ArrayList;
import java.util.List;

/** What a node of the "move entry" tree stands for: a group of entries. */
public class NodeValue {

	private final String name;

	private final boolean selectable;

	private final List<Entry> entries = new ArrayList<>();

	/** The root of the tree: no group. */
	public NodeValue() {
		this("", false);
	}

	public NodeValue(String name, boolean selectable) {
		this.name = name;
		this.selectable = selectable;
	}

	/** Whether entries can be moved to the group. */
	public boolean isSelectable() {
		return selectable;
	}

	/** The entries of the group. */
	public List<Entry> getEntries() {
		return entries;
	}

	public void attach(Entry entry) {
		if (!entries.contains(entry)) {
			entries.add(entry);
		}
	}

	public void detach(Entry entry) {
		entries.remove(entry);
	}

	@Override
	public String toString() {
		return name;
	}
}
