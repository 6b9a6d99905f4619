package unnamed;

/** The selection state an item is drawn in. */
public enum SelectionState {
	UNSELECTED, SELECTED, HOVERED, SELECTED_VERTEX
}
