package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

/** Reads a value of a settings file as the type asked for, its ${key} references taken from the settings. */
public class ValueParser {

	private final String raw;

	private final Class<?> type;

	private Object value;

	public ValueParser(String raw, Class<?> type) {
		this.raw = raw;
		this.type = type;
	}

	/** Puts in the settings' values for the ${key} references; a relative path is taken from the project's folder. */
	public ValueParser resolve(Context2 settings, Project2 project) {
		String text = raw;
		for (int start = text.indexOf("${"); start >= 0; start = text.indexOf("${", start + 1)) {
			int end = text.indexOf('}', start);
			if (end < 0) {
				break;
			}
			String key = text.substring(start + 2, end);
			text = text.substring(0, start) + settings.getString(key, "") + text.substring(end + 1);
		}
		if (type == Path.class) {
			Path path = Paths.get(text);
			if (!path.isAbsolute() && project != null && project.getDirectory() != null) {
				path = project.getDirectory().resolve(path);
			}
			value = path;
		} else {
			value = Checks.convert(text, type, false);
		}
		return this;
	}

	/** The value read, as the type asked for. */
	@SuppressWarnings("unchecked")
	public <T> T getValue() {
		return (T) value;
	}
}
