package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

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

	/** Whether plug-ins are loaded, which may add rows to a filter's settings. */
	public boolean isEnabled() {
		return getPluginCount() > 0;
	}

	public int getPluginCount() {
		return PluginManager.INSTANCE.getPluginCount();
	}

	/** Passes each plug-in's offer for the filter to the consumer; false where none offers anything. */
	public boolean visitPlugins(Consumer<Event2> consumer, Filter2 filter) {
		List<Hit> hits = PluginManager.INSTANCE.collectFrom(filter);
		hits.forEach(hit -> consumer.accept(new EventVisitor(hit)));
		return !hits.isEmpty();
	}

	/** The match of an offer that is a key of the filter's values, or null. */
	public static Match findMatch(EventVisitor visitor, Filter2 filter) {
		return visitor.getHit().getValue() instanceof FilterKey key ? new Match(key) : null;
	}
}
