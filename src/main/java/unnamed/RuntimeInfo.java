package unnamed;

import java.nio.file.Path;

import javax.swing.Icon;

/** The program's runtime library and the links it offers when something is wrong with it. */
public final class RuntimeInfo {

	private RuntimeInfo() {
	}

	/** The file name of the program's runtime library (its jar, or its classes folder in a development run). */
	public static String runtimeFileName() {
		return codeSource().getFileName().toString();
	}

	/** The folder the program is installed in. */
	static Path installDir() {
		return codeSource().getParent();
	}

	private static Path codeSource() {
		try {
			return Path.of(RuntimeInfo.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		} catch (java.net.URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The icon of a message that sends the user to support. */
	public static Icon getSupportAction() {
		return javax.swing.UIManager.getIcon("OptionPane.informationIcon");
	}

	/** The icon of a message about the licence. */
	public static Icon getLicenseAction() {
		return javax.swing.UIManager.getIcon("OptionPane.warningIcon");
	}
}
