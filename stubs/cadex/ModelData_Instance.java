/* Stand-in for the CAD data-exchange SDK (cadex), which is not served: only the members the program calls,
 * and a plain in-memory scene graph. It reads and writes no CAD format; the SDK licence is never granted. */
package cadex;

public class ModelData_Instance extends ModelData_SceneGraphElement {

	private final ModelData_SceneGraphElement reference;

	private final ModelData_Transformation transformation;

	public ModelData_Instance(ModelData_SceneGraphElement reference, ModelData_Transformation transformation, String name) {
		super(name);
		this.reference = reference;
		this.transformation = transformation;
	}

	public static int GetTypeId() {
		return 2;
	}

	@Override
	public int TypeId() {
		return GetTypeId();
	}

	public static ModelData_Instance Cast(ModelData_SceneGraphElement element) {
		return element instanceof ModelData_Instance ? (ModelData_Instance) element : null;
	}

	public ModelData_SceneGraphElement Reference() {
		return reference;
	}

	public boolean HasTransformation() {
		return transformation != null;
	}

	public ModelData_Transformation Transformation() {
		return transformation;
	}

	@Override
	void Accept(ModelData_Model.VoidElementVisitor visitor) {
		if (visitor.VisitEnter(this) && reference != null) {
			reference.Accept(visitor);
		}
		visitor.VisitLeave(this);
	}
}
