package unnamed;

/** A group an entry can belong to. */
public interface SelectableItem {

	boolean isSelectable();
}
