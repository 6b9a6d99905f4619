package unnamed;

/** An entry of a context menu: the command it runs and the values it runs with, or its title and the action it runs. */
public class MenuItem implements MenuEntry {

	private final String command;
	private final PropertyMap data;
	private Messages title;
	private boolean enabled = true;
	private String description;
	private Runnable action;

	public MenuItem(String command, PropertyMap data) {
		this.command = command;
		this.data = data;
	}

	public MenuItem(Messages title, boolean enabled, String description, Runnable action) {
		this(null, null);
		this.title = title;
		this.enabled = enabled;
		this.description = description;
		this.action = action;
	}

	public Messages getTitle() {
		return title;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getDescription() {
		return description;
	}

	public Runnable getAction() {
		return action;
	}

	public String getCommand() {
		return command;
	}

	public PropertyMap getData() {
		return data;
	}
}
