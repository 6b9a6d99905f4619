package unnamed;

/** The import kinds the program knows by name. */
public final class KnownFormats {

	public static final ImportKind MSZ = new ImportKind();

	public static final ImportKind VSZ = new ImportKind();

	private KnownFormats() {
	}
}
