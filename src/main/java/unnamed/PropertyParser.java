package unnamed;

/** Reads "key=value" entries, separated by ';' or new lines; a key alone has the empty value. */
public final class PropertyParser {

	private PropertyParser() {
	}

	public static Context2 parse(String text) {
		Context2 result = new Context2();
		for (String entry : text.split("[;\\n]")) {
			String trimmed = entry.trim();
			if (trimmed.isEmpty()) {
				continue;
			}
			int eq = trimmed.indexOf('=');
			result.put(eq < 0 ? trimmed : trimmed.substring(0, eq).trim(), eq < 0 ? "" : trimmed.substring(eq + 1).trim());
		}
		return result;
	}
}
