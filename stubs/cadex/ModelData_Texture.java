/* Stand-in for the CAD data-exchange SDK (cadex), which is not served: only the members the program calls,
 * and a plain in-memory scene graph. It reads and writes no CAD format; the SDK licence is never granted. */
package cadex;

public class ModelData_Texture {

	/** What a texture is shown to. */
	public interface Visitor {
		void Apply(ModelData_Texture texture);
	}

	private final Base_UTF16String name;

	public ModelData_Texture(String name) {
		this.name = new Base_UTF16String(name);
	}

	public Base_UTF16String Name() {
		return name;
	}

	public void Accept(Visitor visitor) {
		visitor.Apply(this);
	}
}
