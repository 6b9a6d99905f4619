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

	/** Puts the values of another metadata. */
	public void putAll(Metadata other) {
		values.putAll(other.values);
	}

	/** Puts the attributes of an XML element. */
	public void loadFrom(org.w3c.dom.Element element) {
		org.w3c.dom.NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			values.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}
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
