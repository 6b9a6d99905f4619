package unnamed;

/** A kind of file the program imports; the known ones are in KnownFormats. */
public class ImportKind {

	public static final ImportKind DEFAULT = new ImportKind();

	/** Whether the format found in a file is this kind. */
	public boolean matches(FormatInfo info) {
		return info != null && info.getKind() == this;
	}
}
