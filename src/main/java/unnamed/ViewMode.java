package unnamed;

/** The kind of a 3-D view: a point of view at a station, the top (plan) view or the free 3-D view. */
public enum ViewMode {
	POV, TOP_VIEW, VIEW3D
}
