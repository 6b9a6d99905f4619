/* Stand-in for the CAD data-exchange SDK (cadex), which is not served: only the members the program calls,
 * and a plain in-memory scene graph. It reads and writes no CAD format; the SDK licence is never granted. */
package cadex;

import java.util.ArrayList;
import java.util.List;

public class ModelData_Model {

	/** Visits the scene graph: assemblies and instances are entered and left, parts applied. */
	public static class VoidElementVisitor {

		public boolean VisitEnter(ModelData_Assembly assembly) {
			return true;
		}

		public void VisitLeave(ModelData_Assembly assembly) {
		}

		public boolean VisitEnter(ModelData_Instance instance) {
			return true;
		}

		public void VisitLeave(ModelData_Instance instance) {
		}

		public void Apply(ModelData_Part part) {
		}
	}

	private final List<ModelData_SceneGraphElement> roots = new ArrayList<>();

	public void AddRoot(ModelData_SceneGraphElement root) {
		roots.add(root);
	}

	public boolean IsEmpty() {
		return roots.isEmpty();
	}

	public void Accept(VoidElementVisitor visitor) {
		for (ModelData_SceneGraphElement root : roots) {
			root.Accept(visitor);
		}
	}
}
