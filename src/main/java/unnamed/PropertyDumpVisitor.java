package unnamed;

import cadex.Base_UTF16String;
import cadex.ModelData_PropertyTable;

/** Writes the properties of a scene-graph element to the log, indented to its depth. */
public class PropertyDumpVisitor implements ModelData_PropertyTable.VoidVisitor {

	private final TraversalState state;

	public PropertyDumpVisitor(int depth) {
		this.state = new TraversalState(depth);
	}

	@Override
	public void Apply(Base_UTF16String name, String value) {
		Log.logger.debug(state.indent() + name + " = " + value);
	}
}
