package unnamed;

/** A cloud point found in a spatial grid: its index and its distance from where it was looked for. */
public class GridHit {

	public final int index;
	public final double distance;

	public GridHit(int index, double distance) {
		this.index = index;
		this.distance = distance;
	}
}
