package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Builds a context menu of the given id from the commands the menu manager holds. */
public class MenuBuilder {

	private final String menuId;
	private List<String> commands;

	public MenuBuilder(String menuId, MenuManager manager) {
		this.menuId = menuId;
		this.commands = manager.getCommands(menuId);
	}

	/** Takes the menu's commands again from the manager; null where the menu has none. */
	public List<String> prepare(MenuManager manager, PropertyMap data) {
		commands = manager.getCommands(menuId);
		return commands;
	}

	/** The menu's entries, each running its command with the values. */
	public ArrayList<MenuItem> build(PropertyMap data) {
		ArrayList<MenuItem> items = new ArrayList<>();
		if (commands != null) {
			for (String command : commands) {
				items.add(new MenuItem(command, data));
			}
		}
		return items;
	}
}
