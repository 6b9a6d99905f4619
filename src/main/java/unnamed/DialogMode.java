package unnamed;

/** What a file dialog asks for: several files to open, or one file to save. */
public enum DialogMode
{
	OPEN_MULTIPLE, SAVE_ONE
}
