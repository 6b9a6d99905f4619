package unnamed;

/** One drawing of a view's scene: whether it is the first of the frame. */
public class RenderPass {

	public final boolean first;

	public RenderPass(boolean first) {
		this.first = first;
	}
}
