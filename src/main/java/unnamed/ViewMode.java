package unnamed;

/** The kind of a 3-D view: a point of view at a station, the top (plan) view the free 3-D view, the group browser, or all of them. */
public enum ViewMode {
	POV, TOP_VIEW, VIEW3D, GROUP_BROWSER, ALL
}
