package unnamed;

/** How comment lines of the written tab files begin. */
public class CommentStyle {

	public static final CommentStyle instance = new CommentStyle("#");

	private final String prefix;

	protected CommentStyle(String prefix) {
		this.prefix = prefix;
	}

	public String prefix() {
		return prefix;
	}
}
