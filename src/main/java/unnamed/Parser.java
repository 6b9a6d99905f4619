package unnamed;

import java.util.ArrayList;

/**
 * Reads settings given as text: a context is "key=value" entries separated by ';', a list is contexts separated by
 * '|'.
 */
public final class Parser {

	private Parser() {
	}

	/**
	 * Reads the settings.
	 * @param text the entries
	 * @param keepEmpty whether a key without a value is kept (with the empty value)
	 * @param scope a group the keys are read within (its name and '.' go before each key), or null
	 * @param target where the values are put, or null for a new set
	 * @return the settings
	 */
	public static Context2 parse(String text, boolean keepEmpty, String scope, Context2 target) {
		Context2 settings = target == null ? new Context2() : target;
		for (String entry : text.split(";")) {
			int separator = entry.indexOf('=');
			String key = (separator < 0 ? entry : entry.substring(0, separator)).trim();
			String value = separator < 0 ? "" : entry.substring(separator + 1).trim();
			if (!key.isEmpty() && (keepEmpty || !value.isEmpty())) {
				settings.put(scope == null ? key : scope + "." + key, value);
			}
		}
		return settings;
	}

	public static Context2 parseContext(String text) {
		Context2 context = new Context2();
		context.parse(text);
		return context;
	}

	/** The columns of a table, each given as "name" or "name=order": each name with its position (none for no columns). */
	public static Context2 parseColumns(String[] columns) {
		Context2 map = new Context2();
		for (int i = 0; columns != null && i < columns.length; i++) {
			map.put(columns[i].split("=", 2)[0].trim(), i);
		}
		return map;
	}

	/** The sort order ("asc" or "desc") of each column given as "name=order". */
	public static Context2 parseSorts(String[] columns) {
		Context2 map = new Context2();
		for (int i = 0; columns != null && i < columns.length; i++) {
			String[] parts = columns[i].split("=", 2);
			if (parts.length == 2) {
				map.put(parts[0].trim(), parts[1].trim());
			}
		}
		return map;
	}

	public static ArrayList<Context2> parseList(String text) {
		ArrayList<Context2> list = new ArrayList<>();
		for (String part : text.split("\\|")) {
			if (!part.isBlank()) {
				list.add(parseContext(part));
			}
		}
		return list;
	}
}
