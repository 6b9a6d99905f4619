package unnamed;

/** Launch files a saved project package names, which start the program on it. */
public enum LaunchFile {
	SECUREDLAUNCHFILE("secured.launch");

	private final String name;

	LaunchFile(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
