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

	/** The kind of the change (its value "type"). */
	public ChangeType getType() {
		return (ChangeType) get("type");
	}

	/** Whether the change is one of a run still going on (its value "adjusting"). */
	public boolean isAdjusting() {
		return getBoolean("adjusting", false);
	}
}
