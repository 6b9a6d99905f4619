package unnamed;

/** The kind of the files that end with an extension. */
public class ExtensionFileFilter implements FileFilter2 {

	private final String extension;

	public ExtensionFileFilter(String extension) {
		this.extension = extension.startsWith(".") ? extension : "." + extension;
	}

	@Override
	public String getExtension() {
		return extension;
	}
}
