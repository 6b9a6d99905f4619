package unnamed;

/** The settings of the sphere detection. */
public final class Settings3 {

	/** Below this a determinant or weight counts as zero. */
	public static double epsilon = 1e-12;

	/** The largest distance (project units) of the points from a line fitted to them. */
	public static double tolerant = 0.002;
	/** Whether detected spheres must have a radius between the minimum and the maximum. */
	public static boolean radiusRangeEnabled;
	public static double minRadius = 0.0;
	public static double maxRadius = 10.0;
	/** How far points may lie from the plane fitted at the seed (metres). */
	public static double planeTolerance = 0.01;
	/** The expected distance between cloud points (metres). */
	public static double sampleSpacing = 0.005;
	/** How far a point may lie from a fitted surface to count as on it (metres). */
	public static double surfaceTolerance = 0.005;
	/** How the shell scan samples: 0 all points, 1 the nearest to the ray per bin. */
	public static int shellSamplingMode;
	/** The most points a shell-scan bin takes. */
	public static int shellSamplingLimit = 10000;

	/** The scale of section sheets: pixels a project unit. */
	public static double layout = 100;
	/** The colour the cuts are drawn in on section sheets. */
	public static java.awt.Color style = java.awt.Color.BLACK;

	private Settings3() {
	}
}
