package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** What is selected in a project: elements and documents, each with the entry it was selected in. */
public class ProjectSelection {

	private final Project3 project;

	private final Map<Object, Entry> selected = new LinkedHashMap<>();

	public ProjectSelection(Project3 project) {
		this.project = project;
	}

	/** The entry selections are made in: the project's active entry, or null. */
	public Entry getActive() {
		return project.getActiveEntry();
	}

	public void select(ElementSink element, Entry in, Object origin) {
		selected.put(element, in);
	}

	public void select(Document2 document, Entry in) {
		selected.put(document, in);
	}

	public void deselect(Feature feature) {
		selected.remove(feature);
	}
}
