/* Stand-in for the CAD data-exchange SDK (cadex), which is not served: only the members the program calls,
 * and a plain in-memory scene graph. It reads and writes no CAD format; the SDK licence is never granted. */
package cadex;

public class ModelData_Color {

	float r, g, b;

	public ModelData_Color() {
	}

	public ModelData_Color(float r, float g, float b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public float R() {
		return r;
	}

	public float G() {
		return g;
	}

	public float B() {
		return b;
	}
}
