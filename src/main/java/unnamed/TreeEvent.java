package unnamed;

import java.util.EventObject;

/** A node added to or removed from a configuration tree. */
public class TreeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public TreeEvent(TreeNode2 node) {
		super(node);
	}
}
