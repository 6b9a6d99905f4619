package unnamed;

import java.util.List;

/** A plug-in the program loads from a jar: it is registered under its id and then told the program it runs in. */
public interface Plugin {

	String getId();

	boolean isEnabled();

	/** Whether the plug-in can be installed. */
	boolean isValid();

	/** The class loader the plug-in was loaded with. */
	void setClassLoader(ClassLoader loader);

	void initialize(AppContext2 owner, PluginManager manager);

	/** Adds what the plug-in offers for the searchable object to the results. */
	void gatherInto(Object searchable, List<Hit> results);
}
