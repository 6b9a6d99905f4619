package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The commands of the program's context menus, by menu id. */
public class MenuManager {

	private final Map<String, List<String>> menus = new HashMap<>();

	public void addCommand(String menuId, String command) {
		menus.computeIfAbsent(menuId, k -> new ArrayList<>()).add(command);
	}

	/** The commands of the menu, or null for a menu that has none. */
	public List<String> getCommands(String menuId) {
		List<String> commands = menus.get(menuId);
		return commands == null || commands.isEmpty() ? null : new ArrayList<>(commands);
	}
}
