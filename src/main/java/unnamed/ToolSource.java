package unnamed;

/** The tool an edit comes from, recorded with the edit. */
public class ToolSource {

	private static final ToolSource current = new ToolSource("transform");

	private final Object source;

	public ToolSource(Object source) {
		this.source = source;
	}

	/** The tool the user works with. */
	public static ToolSource current() {
		return current;
	}

	public Object getSource() {
		return source;
	}
}
