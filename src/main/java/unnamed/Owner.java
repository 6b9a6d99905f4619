package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Owns the tree of layers of the registered projects: under its root one layer a project (its folder), under each the
 * files and folders of the project; and the visitables told of the layers' changes.
 */
public class Owner {

	private final List<Visitable> visitables = new ArrayList<>();

	private final LayerNode root = new LayerNode(this);

	/** The tree of the registry's projects that have a folder. */
	public Owner(FileRegistry2 registry) {
		for (Option entry : registry.sortedEntries()) {
			File folder = entry.getPath() == null ? null : entry.getPath().toFile();
			if (folder != null && folder.isDirectory()) {
				LayerNode project = new LayerNode(this);
				project.setName(ProjectDocument.open(folder.toPath(), true).getName());
				project.setPath(folder.getAbsolutePath(), false);
				root.addChild(project);
				addLayers(project, folder);
			}
		}
	}

	private void addLayers(LayerNode parent, File folder) {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files, Comparator.comparing(File::getName));
		for (File file : files) {
			LayerNode layer = new LayerNode(this);
			layer.setName(file.getName());
			layer.setPath(file.getName(), false);
			parent.addChild(layer);
			if (file.isDirectory()) {
				addLayers(layer, file);
			}
		}
	}

	/** Tells a visitable of the layers' changes from now on. */
	public void register(Visitable visitable) {
		visitables.add(visitable);
	}

	/** Those told of the layers' changes. */
	public Visitable[] getVisitables() {
		return visitables.toArray(new Visitable[0]);
	}

	/** Where the tree's layers come from. */
	public NodeSource getSource() {
		return new NodeSource(root);
	}

	/** The layer of the name (its extension aside), or null. */
	public LayerNode findNode(String key) {
		return root.findChild(key);
	}
}
