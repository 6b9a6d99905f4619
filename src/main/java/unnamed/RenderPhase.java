package unnamed;

/** The moments of a frame at which a view is told about the rendering. */
public enum RenderPhase {
	PRE_RENDER, POST_RENDER
}
