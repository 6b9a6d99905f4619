package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

/** The check of one row of a detection file: a fault where the row's value does not pass. */
abstract class LineCheck implements Finding {

	private final String file;

	private final int line;

	LineCheck(String file, int line) {
		this.file = file;
		this.line = line;
	}

	/** Whether the row's value passes the check. */
	abstract boolean passes();

	@Override
	public Category getCategory() {
		return Category.LINECHECK_STATE_MISSING;
	}

	@Override
	public boolean isIgnored() {
		return passes();
	}

	@Override
	public String getGroup() {
		return file;
	}

	@Override
	public int getLine() {
		return line;
	}

	@Override
	public Map<String, EventListener> getProperties() {
		return new HashMap<>();
	}
}
