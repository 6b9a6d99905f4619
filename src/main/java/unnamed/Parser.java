package unnamed;

import java.util.ArrayList;

/** Reads settings given as text: a context is "key=value" entries separated by ';', a list is contexts separated by '|'. */
public final class Parser {

	private Parser() {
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
