/*
 * A Finding that records a name in its SymbolTable when it is constructed, and is reported only if
 * that name was already recorded in the same group. Its category is fixed, getGroup returns the
 * table's name and getLine returns the value.
 */
package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.util.Strings;

class SymbolEntry implements Finding {
	private Category state = Category.EQUIPMENTCHECK_DUPLICATED;

	private int value;
	private int index = -1;

	final SymbolTable table;
	Integer previous = null;
	public SymbolEntry(final SymbolTable table, final int value, final String group,
				final String name1, final String name2) {
		this.table = table;
		this.value = value;

		// Creates the group's map on first use; later entries in the same group share that map
		// through the table.
		Map<String, Integer> entry = table.entries.computeIfAbsent(group, key -> new HashMap<>());
		if(Strings.isNotEmpty(name1)) {
			// put replaces any earlier value and returns it, or null if there was none. Example:
			// values 10 then 20 for name "a" in one group leave a mapped to 20, and the second
			// entry gets previous 10.
			previous = entry.put(name1, value);

		} else if(Strings.isNotEmpty(name2)) {
			previous = entry.put(name2, value);
		}
	}

	@Override
	public Category getCategory() {
		return state;
	}

	@Override
	public boolean isIgnored() {
		// An entry is ignored when no earlier value existed, so only the second and later entries
		// for a name are reported.
		return previous == null;
	}

	@Override
	public Map<String, EventListener> getProperties() {

		return new HashMap<String, EventListener>();
	}

	@Override
	public String getGroup() {
		return table.name;
	}

	@Override
	public int getLine() {
		return value;
	}
}
