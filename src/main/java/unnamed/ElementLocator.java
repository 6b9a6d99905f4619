package unnamed;

import java.util.List;

/** Adds the entry that locates an element in the top view (the map). */
public final class ElementLocator {
	private ElementLocator() {
	}

	/**
	 * Adds an entry showing the element in the top view.
	 *
	 * @return true when the entry was added
	 */
	public static boolean locate(Highlightable element, boolean enabled, List<MenuEntry> entries) {
		entries.add(new MenuItem(new Messages(ViewMode.TOP_VIEW.name()), enabled, Messages.get(ViewMode.TOP_VIEW.name()),
				() -> AppContext.instance().show(element, null, true, SettingsManager.flipY)));
		return true;
	}
}
