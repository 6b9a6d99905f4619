package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A progress log that keeps its lines, with their levels, and its progress. */
public class TextLog implements ProgressLog {

	private final List<ErrorKind> levels = new ArrayList<>();

	private final List<String> lines = new ArrayList<>();

	private float progress;

	private int stage;

	@Override
	public synchronized void info(String message) {
		add(ErrorKind.INFO, message);
	}

	@Override
	public synchronized void error(String message) {
		add(ErrorKind.ERROR, message);
	}

	@Override
	public synchronized void warning(String message) {
		add(ErrorKind.WARNING, message);
	}

	private void add(ErrorKind kind, String message) {
		levels.add(kind);
		lines.add(message);
		Log.logger.info(message);
	}

	@Override
	public void setProgress(float percent) {
		progress = percent;
	}

	@Override
	public void setStage(int stage) {
		this.stage = stage;
	}

	/** The lines of at least the level, each on its own line. */
	public synchronized List<String> getEntries(int level) {
		List<String> result = new ArrayList<>();
		for (int i = 0; i < lines.size(); i++) {
			if (levels.get(i).getLevel() >= level) {
				result.add(lines.get(i));
			}
		}
		return result;
	}

	public synchronized String getText() {
		return String.join("\n", lines);
	}

	private String message;

	/** The line that says what the task is doing. */
	@Override
	public void setMessage(String message) {
		this.message = message;
	}
}
