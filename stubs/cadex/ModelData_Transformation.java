/* Stand-in for the CAD data-exchange SDK (cadex), which is not served: only the members the program calls,
 * and a plain in-memory scene graph. It reads and writes no CAD format; the SDK licence is never granted. */
package cadex;

/** An affine transformation as a row-major 4x4 matrix. */
public class ModelData_Transformation {

	private final double[] m;

	public ModelData_Transformation() {
		this(new double[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 });
	}

	public ModelData_Transformation(double[] rowMajor) {
		this.m = rowMajor.clone();
	}

	/** This transformation followed by the other one's frame: this * other. */
	public ModelData_Transformation Multiplied(ModelData_Transformation other) {
		double[] r = new double[16];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				for (int k = 0; k < 4; k++) {
					r[4 * i + j] += m[4 * i + k] * other.m[4 * k + j];
				}
			}
		}
		return new ModelData_Transformation(r);
	}

	public double Value(int row, int column) {
		return m[4 * row + column];
	}
}
