package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The program's stored settings: values by key, read back as they were stored. */
public class SettingsStore implements Storage {

	private final Map<String, Object> values = new ConcurrentHashMap<>();

	/** The value stored under the key, or null. */
	public Object getValue(String key) {
		return key == null ? null : values.get(key);
	}

	/** Stores a value under the key; null removes it. */
	public void setValue(String key, Object value) {
		if (value == null) {
			values.remove(key);
		} else {
			values.put(key, value);
		}
	}

	/** The value stored under the key as text, or the default where none is stored. */
	public String getString(Object key, String defaultValue) {
		Object value = key == null ? null : values.get(key.toString());
		return value == null ? defaultValue : value.toString();
	}

	@Override
	public void store(String key, String value) {
		setValue(key, value);
	}

	@Override
	public void remove(String key) {
		setValue(key, null);
	}
}
