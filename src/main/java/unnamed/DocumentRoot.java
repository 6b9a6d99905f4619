package unnamed;

/** The folder a document's sources and stored parts are kept under. */
public class DocumentRoot {

	private final String directory;

	public DocumentRoot(String directory) {
		this.directory = directory;
	}

	public String getDirectory() {
		return directory;
	}

	@Override
	public String toString() {
		return directory;
	}
}
