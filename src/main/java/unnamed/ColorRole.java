package unnamed;

/** What a colour is used for when an item is drawn. */
public enum ColorRole {
	UNSELECTED, SELECTED, HOVERED, SELECTED_VERTEX
}
