package unnamed;

/** One thing a plug-in offers, found for a searchable object: its label and the plug-in's object. */
public class Hit {

	private final String label;

	private final Object value;

	public Hit(String label, Object value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		return label;
	}
}
