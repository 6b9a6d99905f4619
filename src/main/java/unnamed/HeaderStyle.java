package unnamed;

import java.util.Locale;

/** How header lines of the written volume files begin, and how their values are filled in. */
public class HeaderStyle extends CommentStyle {

	public static final HeaderStyle instance = new HeaderStyle("#");

	protected HeaderStyle(String prefix) {
		super(prefix);
	}

	public String format(String pattern, Object... args) {
		return String.format(Locale.ROOT, pattern, args);
	}
}
