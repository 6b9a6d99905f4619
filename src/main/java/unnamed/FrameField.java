package unnamed;

/** The property table's columns of a framed item: its axis directions (each axis by its three components) and its size. */
public enum FrameField implements ColumnDescriptor {
	DIR_X_X, DIR_X_Y, DIR_X_Z, DIR_Y_X, DIR_Y_Y, DIR_Y_Z, DIR_Z_X, DIR_Z_Y, DIR_Z_Z, WIDTH, HEIGHT, DEPTH
}
