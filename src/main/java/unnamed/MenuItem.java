package unnamed;

/** An entry of a context menu: the command it runs and the values it runs with. */
public class MenuItem {

	private final String command;
	private final PropertyMap data;

	public MenuItem(String command, PropertyMap data) {
		this.command = command;
		this.data = data;
	}

	public String getCommand() {
		return command;
	}

	public PropertyMap getData() {
		return data;
	}
}
