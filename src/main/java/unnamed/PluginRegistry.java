package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The plug-ins the program has loaded, by name. */
public class PluginRegistry {

	private static final PluginRegistry instance = new PluginRegistry();

	private final List<String> names = new CopyOnWriteArrayList<>();

	public static PluginRegistry getInstance() {
		return instance;
	}

	public void register(String name) {
		if (!names.contains(name)) {
			names.add(name);
		}
	}

	public List<String> getNames() {
		return new ArrayList<>(names);
	}

	private boolean defaultsOption;

	/** Whether the import dialog's options are kept as the defaults. */
	public boolean isDefaultsOption() {
		return defaultsOption;
	}

	public void setDefaultsOption(boolean value) {
		defaultsOption = value;
	}
}
