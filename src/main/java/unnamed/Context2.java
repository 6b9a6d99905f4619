package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** A key/value map of the program's settings; values are kept as given and read back typed. */
public class Context2 {

	private final Map<Object, Object> values = new LinkedHashMap<>();

	private final Map<Object, Object> extras = new LinkedHashMap<>();

	public void put(String key, String value) {
		values.put(key, value);
	}

	public void put(String key, boolean value) {
		values.put(key, String.valueOf(value));
	}

	public void put(String key, int value) {
		values.put(key, String.valueOf(value));
	}

	public void put(String key, double value) {
		values.put(key, String.valueOf(value));
	}

	public Object get(Object key) {
		return values.get(key);
	}

	public boolean containsKey(String key) {
		return values.containsKey(key);
	}

	public Object[] keys() {
		return values.keySet().toArray();
	}

	public String getString(Object key, String defaultValue) {
		Object value = values.get(key);
		return value == null ? defaultValue : value.toString();
	}

	public int getInt(Object key, int defaultValue) {
		try {
			return Integer.parseInt(getString(key, "").trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public float getFloat(String key, float defaultValue) {
		try {
			return Float.parseFloat(getString(key, "").trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public double getDouble(String key, double defaultValue) {
		try {
			return Double.parseDouble(getString(key, "").trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		String value = getString(key, null);
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	/** Keeps a value as it is given (a view, a selection, ...). */
	public void put(String key, Object value) {
		values.put(key, value);
	}

	/** The keys and their values. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public java.util.Set<Map.Entry<String, Object>> entries() {
		return (java.util.Set) values.entrySet();
	}

	/** Keeps a value under any key (a node, a type number, ...). */
	public void put(Object key, Object value) {
		values.put(key, value);
	}

	/** Keeps a value and a second one beside it under the key. */
	public void put(Object key, Object value, Object extra) {
		values.put(key, value);
		extras.put(key, extra);
	}

	/** The second value kept beside the key's value. */
	public Object getExtra(Object key) {
		return extras.get(key);
	}

	/** The key's value when it is of the type, else null. */
	public <T> T get(String key, Class<T> type) {
		Object value = values.get(key);
		return type.isInstance(value) ? type.cast(value) : null;
	}

	public java.util.Set<Map.Entry<Object, Object>> entrySet() {
		return values.entrySet();
	}
}
