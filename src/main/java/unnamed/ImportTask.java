package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

/** A task that imports a file into the project: its path, the text it reports into, and its options. */
public abstract class ImportTask {

	private Path path;

	/** The text the task reports into. */
	protected String pathText = "";

	private final List<BiConsumer<ColumnDescriptor, Object>> listeners = new ArrayList<>();

	/** The file to import, or null when none is given. */
	public Path chooseFile() {
		return path;
	}

	public void setPath(String text) {
		path = Checks.isBlank(text) ? null : Paths.get(text.trim());
	}

	public boolean isPathEmpty() {
		return path == null;
	}

	public boolean isFileValid() {
		return path != null && Files.isRegularFile(path);
	}

	/** The text reported, told to the listeners as changed. */
	public String fireChange() {
		notifyChange(null, pathText);
		return pathText;
	}

	/** Reports a text. */
	public boolean process(String message) {
		pathText = message;
		return true;
	}

	/** Tells the listeners that an option changed, with its value before. */
	protected void notifyChange(ColumnDescriptor option, Object prior) {
		for (BiConsumer<ColumnDescriptor, Object> listener : listeners) {
			listener.accept(option, prior);
		}
	}

	public void addChangeListener(BiConsumer<ColumnDescriptor, Object> listener) {
		listeners.add(listener);
	}

	/** Runs the import when the file is there; else reports what is wrong. */
	public boolean start() {
		if (!isFileValid()) {
			reportProblems();
			return false;
		}
		return execute();
	}

	protected abstract boolean execute();

	protected abstract void reportProblems();

	public abstract Stream<ColumnDescriptor> getOptions();

	public abstract String getName();

	protected abstract String getTitle();

	protected abstract String getHelp();
}
