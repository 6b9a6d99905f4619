package unnamed;

/** The property table's columns of an item's centre. */
public enum CenterField implements ColumnDescriptor {
	CENTER_X, CENTER_Y, CENTER_Z
}
