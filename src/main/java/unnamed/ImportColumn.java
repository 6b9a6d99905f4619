package unnamed;

/** The columns of the table of files to import. */
public enum ImportColumn {
	idColumn, chargeColumn, projectNameColumn, projectIdColumn, initialStateColumn, originUserColumn, originDateColumn, importedIdColumn,
	filteredColumn, refreshColumn, ignoredColumn, selectionColumn, stateColumn, fileNameColumn, nameColumn, originColumn, dateColumn;

	public int getIndex() {
		return ordinal();
	}
}
