package unnamed;

import java.util.ArrayList;

/** Reads lists of settings entries. */
public final class Parser {

	private Parser() {
	}

	/** The entries of a list, separated by '|', each of "key=value" pairs (see {@link PropertyParser}). */
	public static ArrayList<Context2> parseList(String text) {
		ArrayList<Context2> list = new ArrayList<>();
		for (String item : text.split("\\|")) {
			if (!item.isBlank()) {
				list.add(PropertyParser.parse(item));
			}
		}
		return list;
	}
}
