package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The details a task reports as it works (a title and a text each), summed up for the user at its end. */
public class Detail {

	private final List<String> lines = new ArrayList<>();

	public void report(String title, String text) {
		lines.add(title + ": " + text);
	}

	public void clear() {
		lines.clear();
	}

	/** Every detail reported, one a line. */
	public String getSummary() {
		return String.join("\n", lines);
	}
}
