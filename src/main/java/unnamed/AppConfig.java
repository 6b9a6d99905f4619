package unnamed;

import java.nio.file.Path;

/** The settings of the import of documents: the folder they are imported from, and the folder name they keep. */
public class AppConfig {

	private static final AppConfig instance = new AppConfig();

	private Path importPath = Preferences.PATH.resolve("import");

	private String folderName = "import";

	public static AppConfig getInstance() {
		return instance;
	}

	public Path getImportPath() {
		return importPath;
	}

	public void setImportPath(Path importPath) {
		this.importPath = importPath;
		this.folderName = importPath.getFileName() == null ? "" : importPath.getFileName().toString();
	}

	/** The name of the folder imported documents are put in, under the project's. */
	public String getFolderName() {
		return folderName;
	}
}
