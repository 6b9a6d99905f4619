/*
 * A Finding for one checked name: its category is fixed at LINECHECK_STATE_MISSING, getGroup
 * returns the name, getLine returns the number, and a message with visible text marks the result
 * as ignored.
 */
package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.util.Strings;

public class CheckResult implements Finding {
	private Category state = Category.LINECHECK_STATE_MISSING;

	private String name;
	private int value;
	private int index = -1;
	private String message = "";

	public CheckResult(final String name, final int value, final String message) {
		this.name = name;
		this.value = value;
		// A null or empty message leaves the field at its initial value, so message is never null.
		if(Strings.isNotEmpty(message)) {
			this.message = message;
		}
	}

	@Override
	public Category getCategory() {
		return state;
	}

	@Override
	public boolean isIgnored() {
		// Example: a message of two spaces is stored, since it is not empty, but isIgnored is
		// still false because it is blank.
		return Strings.isNotBlank(message);
	}

	@Override
	public Map<String, EventListener> getProperties() {

		// Each call returns a new empty map, so entries a caller adds to it are not kept.
		return new HashMap<String, EventListener>();
	}

	@Override
	public String getGroup() {
		return name;
	}

	@Override
	public int getLine() {
		return value;
	}
}
