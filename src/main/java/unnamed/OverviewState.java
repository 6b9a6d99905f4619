package unnamed;

/** The overview's marked node. */
public class OverviewState {

	public Node2 node;
}
