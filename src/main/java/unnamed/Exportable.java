package unnamed;

/**
 * Something that exports itself as a tree.
 */
public interface Exportable
{
	/**
	 * Exports this object and its children.
	 * @param seal whether the answered model takes no more nodes
	 * @return the tree
	 */
	TreeModel exportTree(boolean seal);
}
