package app.align;

import java.util.Set;

/** The poses that agree with each other (by image number), and how far they lie apart on average. */
public class InlierSet {

	public final double error;

	public final Set<Integer> inliers;

	public InlierSet(double error, Set<Integer> inliers) {
		this.error = error;
		this.inliers = inliers;
	}
}
