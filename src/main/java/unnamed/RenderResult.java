package unnamed;

/** What drawing an item gave: its scene node. */
public class RenderResult {

	public final GroupNode node;

	public RenderResult(GroupNode node) {
		this.node = node;
	}
}
