package unnamed;

import javax.swing.ImageIcon;

/** The tabs of the settings dialog, in their order. */
public enum SettingsTab {
	GENERAL("General", "general"),
	SHARING("Sharing", "sharing"),
	BINDINGS("Bindings", "bindings"),
	INTERFACE("Interface", "interface"),
	SYSTEM("System", "system");

	private final String title;

	private final String iconName;

	SettingsTab(String title, String iconName) {
		this.title = title;
		this.iconName = iconName;
	}

	public String getTitle() {
		return title;
	}

	public String getIconName() {
		return iconName;
	}

	public ImageIcon getIcon() {
		return IconLoader.load("", iconName, 24);
	}

	/** The tab at an index; null past the last. */
	public static SettingsTab fromIndex(int index) {
		return index >= 0 && index < values().length ? values()[index] : null;
	}
}
