package unnamed;

import java.io.File;

/** The state files of a project folder: the plain one and the encrypted one. */
public final class ResourceResolver {

	static final String ENCRYPTED_SUFFIX = ".enc";

	private ResourceResolver() {
	}

	/** The encrypted state file of a project. */
	public static File getEncryptedFile(ProjectDocument document) {
		return new File(getPlainFile(document, false).getPath() + ENCRYPTED_SUFFIX);
	}

	/** The plain state file of a project: the local one, or that of a portable (site) install. */
	public static File getPlainFile(ProjectDocument document, boolean site) {
		PackageKind kind = site ? PackageKind.SITE_MYP : PackageKind.MYP;
		return new File(String.valueOf(document.getProjectPath()), kind.getFileName());
	}
}
