package unnamed;

/** A change of a tree, with its values by key. */
public class ChangeEvent2 extends Context2 {

	public Object getProperty(String key) {
		return get(key);
	}

	/** Whether the change cleared the selection (its value "cleared"). */
	public boolean isCleared() {
		return getBoolean("cleared", false);
	}

	/** The filter the change was made under (its value "filter"), or null. */
	public BindingFactory getFilter() {
		return (BindingFactory) get("filter");
	}
}
