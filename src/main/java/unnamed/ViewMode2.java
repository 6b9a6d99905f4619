package unnamed;

/** How a message is shown: hovering over the view or in a list. */
public enum ViewMode2
{
	HOVER, LIST
}
