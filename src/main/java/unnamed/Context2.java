package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** A key/value map of the program's settings; values are kept as given and read back typed. */
public class Context2 {

	private final Map<String, Object> values = new LinkedHashMap<>();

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
		return values.get(key instanceof String ? key : String.valueOf(key));
	}

	public boolean containsKey(String key) {
		return values.containsKey(key);
	}

	public Object[] keys() {
		return values.keySet().toArray();
	}

	public String getString(String key, String defaultValue) {
		Object value = values.get(key);
		return value == null ? defaultValue : value.toString();
	}

	public int getInt(String key, int defaultValue) {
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
	public java.util.Set<Map.Entry<String, Object>> entries() {
		return values.entrySet();
	}

	/** Keeps a record's value (a number, a text, ...) as it is given. */
	public void setValue(String key, Object value) {
		values.put(key, value);
	}

	public void setEntry(Object key, Object value) {
		values.put(String.valueOf(key), value);
	}

	public int size() {
		return values.size();
	}

	/** Keeps a value under an object (a track, ...): the object's text is its key. */
	public void put(Object key, Object value) {
		setEntry(key, value);
	}
}
