package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A project's access rules: the ids it is known by and the project registries allowed to open it. */
public class Translator {

	private final List<String> ids;

	private final List<String> allowedRegistries;

	public Translator(List<String> ids, List<String> allowedRegistries) {
		this.ids = new ArrayList<>(ids);
		this.allowedRegistries = new ArrayList<>(allowedRegistries);
	}

	/** Whether a registry may open the project: any may where the project names none. */
	public boolean allows(String registryPath) {
		return allowedRegistries.isEmpty() || allowedRegistries.contains(registryPath);
	}

	public List<String> getIds() {
		return ids;
	}
}
