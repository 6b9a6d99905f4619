package unnamed;

import javax.swing.Icon;

/** The program's icons, by folder and name. */
public class Resources {

	/** The size (pixels) icons are loaded at. */
	public static final int ICON_SIZE = 32;

	/** The icon of the name in the folder, or null where there is none. */
	public Icon getIcon(Object folder, String name) {
		return IconLoader.load(String.valueOf(folder), name, ICON_SIZE);
	}
}
