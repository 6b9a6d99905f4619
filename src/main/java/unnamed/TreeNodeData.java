package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/** A controller of tree data: the lines of a loaded file as nodes; it runs between start and stop. */
public class TreeNodeData {

	private final DefaultTreeModel model = new DefaultTreeModel(new DefaultMutableTreeNode());

	private volatile boolean running;

	private OutcomeListener owner;

	public DefaultTreeModel getModel() {
		return model;
	}

	public void start() {
		running = true;
	}

	public void stop() {
		running = false;
	}

	/** The listener that follows the data's reading. */
	public void setOwner(OutcomeListener owner) {
		this.owner = owner;
	}

	public OutcomeListener getOwner() {
		return owner;
	}

	public boolean isRunning() {
		return running;
	}

	/** Starts new data: no nodes. */
	public void clear() {
		model.setRoot(new DefaultMutableTreeNode());
	}

	/** Loads a file: a node for each of its lines. */
	public void load(File file) throws IOException {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(file.getName());
		for (String line : Files.readAllLines(file.toPath())) {
			root.add(new DefaultMutableTreeNode(line));
		}
		model.setRoot(root);
	}
}
