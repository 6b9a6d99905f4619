package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

/** Builds the tree of the items the results browser reads, and tells the side views attached to it. */
final class TreeFactory {

	private static final List<ViewContext> views = new CopyOnWriteArrayList<>();

	private TreeFactory() {
	}

	/** A side view shown again when a tree is built. */
	static void attach(ViewContext view) {
		views.add(view);
	}

	/** The tree of the items under the title, each with the state it is read with, reported in the log. */
	static TreeNodeData build(List<ModelItem> items, List<Context2> states, String title, Context2 settings, Detail log) {
		TreeNodeData data = new TreeNodeData();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(title);
		for (int i = 0; i < items.size(); i++) {
			root.add(new DefaultMutableTreeNode(items.get(i)));
			log.report(items.get(i).getName(), String.valueOf(states.get(i)));
		}
		data.getModel().setRoot(root);
		for (ViewContext view : views) {
			view.refresh();
		}
		return data;
	}
}
