package unnamed;

/** Splits a text in two at a separator. */
public final class TextSplitter {

	private TextSplitter() {
	}

	/** The text before and after the first separator (the text and "" where there is none), trimmed where asked. */
	public static String[] split(String text, String separator, boolean trim) {
		int at = separator.isEmpty() ? -1 : text.indexOf(separator);
		String[] parts = at < 0 ? new String[] { text, "" } : new String[] { text.substring(0, at), text.substring(at + separator.length()) };
		if (trim) {
			parts[0] = parts[0].trim();
			parts[1] = parts[1].trim();
		}
		return parts;
	}
}
