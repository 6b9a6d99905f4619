package unnamed;

/** The kinds of file a project's state is saved as: in the project folder, or for a portable (site) install. */
public enum PackageKind {
	MYP("project.myp"), SITE_MYP("site.myp");

	private final String fileName;

	PackageKind(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}
}
