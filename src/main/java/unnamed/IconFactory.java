package unnamed;

import javax.swing.Icon;

/** The program's icons, by folder and name. */
public final class IconFactory {

	private IconFactory() {
	}

	public static Icon getIcon(String folder, String name, int size) {
		return IconLoader.load(folder, name, size);
	}
}
