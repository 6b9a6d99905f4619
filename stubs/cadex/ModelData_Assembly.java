/* Stand-in for the CAD data-exchange SDK (cadex), which is not served: only the members the program calls,
 * and a plain in-memory scene graph. It reads and writes no CAD format; the SDK licence is never granted. */
package cadex;

import java.util.ArrayList;
import java.util.List;

public class ModelData_Assembly extends ModelData_SceneGraphElement {

	private final List<ModelData_Instance> instances = new ArrayList<>();

	public ModelData_Assembly(String name) {
		super(name);
	}

	public static int GetTypeId() {
		return 1;
	}

	@Override
	public int TypeId() {
		return GetTypeId();
	}

	public ModelData_Instance AddInstance(ModelData_SceneGraphElement element, ModelData_Transformation transformation, String name) {
		ModelData_Instance instance = new ModelData_Instance(element, transformation, name);
		instances.add(instance);
		return instance;
	}

	@Override
	void Accept(ModelData_Model.VoidElementVisitor visitor) {
		if (visitor.VisitEnter(this)) {
			for (ModelData_Instance instance : instances) {
				instance.Accept(visitor);
			}
		}
		visitor.VisitLeave(this);
	}
}
