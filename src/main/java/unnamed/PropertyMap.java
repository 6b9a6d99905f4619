package unnamed;

import java.util.LinkedHashMap;

/** Named values of any type, handed with a command or kept as settings. */
public class PropertyMap extends LinkedHashMap<Object, Object> implements PropertySet {

	private static final long serialVersionUID = 1L;

	/** The key at a position, in the order the keys were put. */
	public Object getKey(int index) {
		return keySet().toArray()[index];
	}

	public float getFloat(Object key, float defaultValue) {
		Object value = get(key);
		return value instanceof Number ? ((Number) value).floatValue() : defaultValue;
	}

	public java.util.Set<java.util.Map.Entry<Object, Object>> entries() {
		return entrySet();
	}

	public boolean has(Object key) {
		return containsKey(key);
	}

	/** The value as a number (a Number or a text of one), or the default. */
	public double getDouble(Object key, double defaultValue) {
		Object value = get(key);
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		try {
			return value == null ? defaultValue : Double.parseDouble(value.toString().trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public String getString(Object key, String defaultValue) {
		Object value = get(key);
		return value == null ? defaultValue : value.toString();
	}
}
