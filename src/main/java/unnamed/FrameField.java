package unnamed;

/** The property table's columns of a coordinate frame: its origin and its three axes. */
public enum FrameField implements ColumnDescriptor {
	ORIGIN, X_AXIS, Y_AXIS, Z_AXIS
}
