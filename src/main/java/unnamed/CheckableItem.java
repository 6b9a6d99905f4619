package unnamed;

/** A group entries can be moved to. */
public class CheckableItem extends NodeValue implements SelectableItem {

	public CheckableItem(String name, boolean selectable) {
		super(name, selectable);
	}

	/** Lets an entry go that was moved to another group. */
	public void apply(Entry entry) {
		if (!entry.getGroups().contains(this) || entry.getGroups().size() > 1) {
			detach(entry);
			entry.getGroups().remove(this);
		}
	}
}
