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
