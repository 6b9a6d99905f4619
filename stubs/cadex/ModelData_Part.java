/* Stand-in for the CAD data-exchange SDK (cadex), which is not served: only the members the program calls,
 * and a plain in-memory scene graph. It reads and writes no CAD format; the SDK licence is never granted. */
package cadex;

public class ModelData_Part extends ModelData_SceneGraphElement {

	/** What a part's geometry is shown to. */
	public interface Visitor {
		void Apply(ModelData_Part part);
	}

	public ModelData_Part(String name) {
		super(name);
	}

	public static int GetTypeId() {
		return 3;
	}

	@Override
	public int TypeId() {
		return GetTypeId();
	}

	public void Accept(Visitor visitor) {
		visitor.Apply(this);
	}

	@Override
	void Accept(ModelData_Model.VoidElementVisitor visitor) {
		visitor.Apply(this);
	}
}
