package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named values attached to a document, a part or a level. */
public class Metadata {

	private final Map<String, Object> values = new LinkedHashMap<>();

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}

	/** A value as text; null where there is none. */
	public String getText(String key) {
		Object value = values.get(key);
		return value == null ? null : value.toString();
	}

	public Iterable<String> keys() {
		return values.keySet();
	}

	@Override
	public String toString() {
		return values.toString();
	}

	private final StringBuilder text = new StringBuilder();

	/** The text of the metadata: its lines. */
	public String getText() {
		return text.toString();
	}

	public void setText(String value) {
		text.setLength(0);
		text.append(value);
	}

	/** Adds a line to the text. */
	public void add(String line) {
		if (text.length() > 0) {
			text.append('\n');
		}
		text.append(line);
	}
}
