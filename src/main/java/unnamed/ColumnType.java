package unnamed;

/** The SQL type a value is bound as. */
public enum ColumnType {
	INT, STRING
}
