package unnamed;

/** The kind of an option of an import task: a file path, or a text it reports into. */
public enum OptionType {
	PATH, STRING_LOG
}
