package unnamed;

/** How deep a scene-graph traversal is, and how many steps it took. */
public class TraversalState {

	public int depth;

	private int steps;

	public TraversalState(int depth) {
		this.depth = depth;
	}

	/** Two spaces a level, for the log. */
	public String indent() {
		return "  ".repeat(Math.max(depth, 0));
	}

	public int step() {
		return ++steps;
	}
}
