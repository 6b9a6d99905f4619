package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A report of a task, by titled parts, summed up when the task ends. */
public class Detail {

	/** The category of the lines of detail a log keeps. */
	public static final String CATEGORY = "detail";

	private final List<String[]> parts = new ArrayList<>();

	public synchronized void report(String title, String text) {
		parts.add(new String[] { title, text });
	}

	public synchronized void clear() {
		parts.clear();
	}

	public synchronized List<String[]> getParts() {
		return new ArrayList<>(parts);
	}

	/** The parts, each a title and its text on their own lines. */
	public synchronized String getSummary() {
		StringBuilder summary = new StringBuilder();
		for (String[] part : parts) {
			summary.append(part[0]).append('\n').append(part[1]).append('\n');
		}
		return summary.toString();
	}
}
