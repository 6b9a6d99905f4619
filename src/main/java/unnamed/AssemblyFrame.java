/*
 * Pairs an assembly being visited with the colour the export visitor gives it, read once at
 * construction.
 */
package unnamed;

import java.awt.Color;

import cadex.ModelData_Assembly;

/** An assembly being visited, with its colour. */
public class AssemblyFrame {

	public final ModelData_Assembly assembly;

	public final Color color;

	public AssemblyFrame(ModelData_Assembly assembly) {
		this.assembly = assembly;
		this.color = ModelExportVisitor.getColor(assembly);
	}

	/**
	 * Compares by identity, so a distinct but equal assembly object does not match.
	 */
	public boolean matches(ModelData_Assembly other) {
		return assembly == other;
	}

	@Override
	public String toString() {
		return assembly.Name().toString();
	}
}
