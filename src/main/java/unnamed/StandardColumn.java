package unnamed;

/** The columns every property table can show. */
enum StandardColumn implements ColumnDescriptor {
	COLOR, DISPLAY_NAME, IS_ACTIVE
}
