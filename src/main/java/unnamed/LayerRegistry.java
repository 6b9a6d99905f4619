package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/** The station layers of a project, by id (the layer's key). */
public class LayerRegistry {

	private final Map<String, DataLayer> layers = new LinkedHashMap<>();

	private final Path folder;

	/** The registry of the stations stored in a project folder (none for null). */
	public LayerRegistry(Path folder) {
		this.folder = folder;
	}

	public synchronized void add(DataLayer layer) {
		layers.put(layer.getKey(), layer);
	}

	/**
	 * Registers the stations of the folder not registered yet, by name: each pose record with its image beside it
	 * (the image is its data source; a station whose depth image is there too is a scan).
	 */
	public synchronized void load() {
		if (folder == null || !Files.isDirectory(folder)) {
			return;
		}
		String extension = ImageWriter.namer.fileName("", true);
		try (Stream<Path> files = Files.list(folder)) {
			files.map(f -> f.getFileName().toString()).filter(n -> n.endsWith(extension)).sorted().forEach(n -> {
				String name = n.substring(0, n.length() - extension.length());
				OutputTarget images = new OutputTarget(folder, name);
				if (images.exists(FileKinds.COLOR) && !layers.containsKey(name)) {
					add(new DataLayer(name, name, new ImageWriter(folder.resolve(n)).getPose(), Context.getInstance(),
							new DataSource(images.getFile(FileKinds.COLOR)), images.exists(FileKinds.DEPTH), null));
				}
			});
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
		}
	}

	public synchronized DataLayer findLayer(String id) {
		return id == null ? null : layers.get(id);
	}

	/** The id of a registered layer, or null. */
	public synchronized String getId(Object layer) {
		if (layer instanceof DataLayer && layers.get(((DataLayer) layer).getKey()) == layer) {
			return ((DataLayer) layer).getKey();
		}
		return null;
	}

	public synchronized List<DataLayer> getLayers() {
		return new ArrayList<>(layers.values());
	}

	/** Whether the registered layer belongs to the group. */
	public boolean contains(ProjectGroup group, DataLayer layer) {
		return getId(layer) != null && group.contains(layer);
	}
}
