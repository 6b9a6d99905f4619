package unnamed;

/** The actions of a view's toolbar. */
public enum ViewAction {
	ZOOM, RESET_VIEW, SEPARATOR, DISPLAY_STATIONS, FOREIGN_STATIONS, LOCALIZE_ON_2D, SCREENSHOT, SWITCH_STATIONS
}
