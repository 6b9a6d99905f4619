package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The station layers of the open project, by id (the layer's key). */
public class LayerRegistry {

	private final Map<String, DataLayer> layers = new LinkedHashMap<>();

	public void add(DataLayer layer) {
		layers.put(layer.getKey(), layer);
	}

	public DataLayer findLayer(String id) {
		return id == null ? null : layers.get(id);
	}

	/** The id of a registered layer, or null. */
	public String getId(Object layer) {
		if (layer instanceof DataLayer && layers.get(((DataLayer) layer).getKey()) == layer) {
			return ((DataLayer) layer).getKey();
		}
		return null;
	}

	public List<DataLayer> getLayers() {
		return new ArrayList<>(layers.values());
	}

	/** Whether the registered layer belongs to the group. */
	public boolean contains(ProjectGroup group, DataLayer layer) {
		return getId(layer) != null && group.contains(layer);
	}
}
