/* Stand-in for the CAD data-exchange SDK (cadex), which is not served: only the members the program calls,
 * and a plain in-memory scene graph. It reads and writes no CAD format; the SDK licence is never granted. */
package cadex;

public abstract class ModelData_SceneGraphElement {

	private final Base_UTF16String name;

	private ModelData_Appearance appearance;

	private ModelData_PropertyTable properties;

	protected ModelData_SceneGraphElement(String name) {
		this.name = new Base_UTF16String(name);
	}

	public Base_UTF16String Name() {
		return name;
	}

	public abstract int TypeId();

	public ModelData_Appearance Appearance() {
		return appearance;
	}

	public void SetAppearance(ModelData_Appearance appearance) {
		this.appearance = appearance;
	}

	public ModelData_PropertyTable Properties() {
		return properties;
	}

	public void SetProperties(ModelData_PropertyTable properties) {
		this.properties = properties;
	}

	abstract void Accept(ModelData_Model.VoidElementVisitor visitor);
}
