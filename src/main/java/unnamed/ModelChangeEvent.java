package unnamed;

/** A change of the project's model: its kind and the element it concerns. */
public class ModelChangeEvent {

	/** The kinds of change. */
	public enum Type {
		/** The data of one element was changed. */
		SPECIFIC_DATA_MODIFIED
	}

	private final Type type;

	private final ElementSink element;

	public ModelChangeEvent(Type type, ElementSink element) {
		this.type = type;
		this.element = element;
	}

	public Type getType() {
		return type;
	}

	public ElementSink getElement() {
		return element;
	}
}
