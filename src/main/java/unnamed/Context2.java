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

	/** The value kept under the key; for a key that is no text, else the value kept under its text. */
	public Object get(Object key) {
		Object value = values.get(key);
		return value != null || key instanceof String ? value : values.get(String.valueOf(key));
	}

	/** The value kept under the key, as the given type, or null where it is none or of another type. */
	public <T> T get(String key, Class<T> type) {
		Object value = values.get(key);
		return type.isInstance(value) ? type.cast(value) : null;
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

	/** Adds the "key=value" entries of the text, separated by ';' (see {@link Parser}); a null text adds none. */
	public void parse(String text) {
		if (text == null) {
			return;
		}
		for (String entry : text.split(";")) {
			int at = entry.indexOf('=');
			if (at > 0) {
				put(entry.substring(0, at).trim(), entry.substring(at + 1).trim());
			}
		}
	}

	/** The colour kept under the key: one given as such, or a text of its three components from 0 to 1; else the default. */
	public geom.RgbColor getRgb(String key, Class<geom.RgbColor> type, geom.RgbColor defaultValue) {
		Object value = values.get(key);
		if (type.isInstance(value)) {
			return type.cast(value);
		}
		String[] parts = value == null ? new String[0] : value.toString().trim().split("[\\s,]+");
		try {
			return parts.length == 3 ? new geom.RgbColor(Float.parseFloat(parts[0]), Float.parseFloat(parts[1]), Float.parseFloat(parts[2])) : defaultValue;
		} catch (NumberFormatException e) {
			return defaultValue;
		}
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

	public java.util.Set<Map.Entry<Object, Object>> entrySet() {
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

	/** The list kept under the key, made (empty) and kept there first where there is none. */
	@SuppressWarnings("unchecked")
	public <T> java.util.List<T> getList(String key, Class<T> type) {
		Object value = values.get(key);
		if (!(value instanceof java.util.List)) {
			value = new java.util.ArrayList<T>();
			values.put(key, value);
		}
		return (java.util.List<T>) value;
	}

	public boolean hasKey(String key) {
		return values.containsKey(key);
	}

	public Object getValue(String key) {
		return values.get(key);
	}

}
