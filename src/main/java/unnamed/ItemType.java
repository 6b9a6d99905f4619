package unnamed;

/** Where an item of a list comes from. */
public enum ItemType {
	USER_DEFINED
}
