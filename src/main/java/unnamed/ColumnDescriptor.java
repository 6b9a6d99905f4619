package unnamed;

/** A column of a property table (the key its label and value are kept under). */
public interface ColumnDescriptor {

	/** This column as the given kind of column, or null where it is of another kind. */
	default <T> T asType(Class<T> type) {
		return type.isInstance(this) ? type.cast(this) : null;
	}
}
