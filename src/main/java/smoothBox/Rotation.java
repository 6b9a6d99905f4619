package smoothBox;

/** The turn of an exported image: none known, or a quarter, half or three-quarter turn. */
public enum Rotation {
	UNDEFINED, QUARTER, HALF, THREE_QUARTERS
}
