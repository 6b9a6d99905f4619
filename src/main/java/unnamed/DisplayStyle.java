package unnamed;

/** How a view draws its content. */
public enum DisplayStyle {
	DEFAULT
}
