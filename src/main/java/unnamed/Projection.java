package unnamed;

/** How a 3-D view projects the scene. */
public enum Projection {
	PERSPECTIVE, ORTHOGRAPHIC
}
