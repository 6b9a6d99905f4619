package unnamed;

/** How a new image is put into a scene: it replaces the old one, or is drawn over it. */
public enum UpdateMode {
	REPLACE, BLEND
}
