package unnamed;

/** How a session makes a statement: a plain statement, or one prepared from the SQL given (for an update). */
public enum StatementMode {
	SIMPLE, UPDATE_DE
}
