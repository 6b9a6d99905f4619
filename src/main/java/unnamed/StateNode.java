package unnamed;

/** A saved state of an item: its values by name. */
public class StateNode {

	private final PropertyMap values = new PropertyMap();

	public StateNode(java.util.Map<?, ?> saved) {
		values.putAll(saved);
	}

	public Object getValue(String key) {
		return values.get(key);
	}

	/** The values under names, in order. */
	public java.util.List<java.util.Map.Entry<String, Object>> entries() {
		java.util.List<java.util.Map.Entry<String, Object>> entries = new java.util.ArrayList<>();
		values.forEach((key, value) -> entries.add(java.util.Map.entry(String.valueOf(key), value)));
		return entries;
	}
}
