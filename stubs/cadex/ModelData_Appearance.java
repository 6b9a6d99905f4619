/* Stand-in for the CAD data-exchange SDK (cadex), which is not served: only the members the program calls,
 * and a plain in-memory scene graph. It reads and writes no CAD format; the SDK licence is never granted. */
package cadex;

public class ModelData_Appearance {

	private final ModelData_Color color;

	private ModelData_TextureSet textureSet;

	public ModelData_Appearance(ModelData_Color color) {
		this.color = color;
	}

	/** Copies the appearance's colour into the given one; false when it has none. */
	public boolean ToColor(ModelData_Color out) {
		if (color == null) {
			return false;
		}
		out.r = color.r;
		out.g = color.g;
		out.b = color.b;
		return true;
	}

	public ModelData_TextureSet TextureSet() {
		return textureSet;
	}

	public void SetTextureSet(ModelData_TextureSet textureSet) {
		this.textureSet = textureSet;
	}
}
