package unnamed;

/** The point of an item that a move is told by. */
public enum Anchor {
	CENTER
}
