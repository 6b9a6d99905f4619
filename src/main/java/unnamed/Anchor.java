package unnamed;

/** The point of an item that a move is told by. */
public enum Anchor {
	CENTER;

	/** The anchor's index among the item's points. */
	public int getIndex() {
		return ordinal();
	}
}
