/*
 * A named table mapping each group to its names and their values. createEntry builds a SymbolEntry
 * that records into it, so call order decides which entry counts as the duplicate.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class SymbolTable {
	String name;
	Map<String, Map<String, Integer>> entries;
	public SymbolTable(final String name) {
		this.name = name;
		entries = new HashMap<String, Map<String, Integer>>();
	}

	public Finding createEntry(final int value, final String group, final String name1, final String name2) {
		return new SymbolEntry(this, value, group, name1, name2);
	}
}
