package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A group of stations of the project (a floor, a site). */
public class ProjectGroup {

	private final String name;
	private final List<DataLayer> layers = new ArrayList<>();

	public ProjectGroup(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void add(DataLayer layer) {
		if (!layers.contains(layer)) {
			layers.add(layer);
		}
	}

	public boolean contains(DataLayer layer) {
		return layers.contains(layer);
	}
}
