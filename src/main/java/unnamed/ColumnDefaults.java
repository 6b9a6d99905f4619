package unnamed;

/**
 * How the column settings of the file tables are read: the start of their key list and the parse options.
 */
public final class ColumnDefaults
{
	/** The start of the key list, before the keys of the columns. */
	public static final String keyHeader = "";
	/** Keys without a value are kept. */
	public static final boolean parseMode = true;
	/** The keys are read as given, not within a group. */
	public static final String parseScope = null;
	/** The values are read into a new set. */
	public static final Context2 parseTarget = null;

	private ColumnDefaults()
	{
	}
}
