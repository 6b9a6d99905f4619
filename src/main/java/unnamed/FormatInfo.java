package unnamed;

/** What was found out about a file's format: the import kind it is. */
public class FormatInfo {

	private final ImportKind kind;

	public FormatInfo(ImportKind kind) {
		this.kind = kind;
	}

	public ImportKind getKind() {
		return kind;
	}
}
