package unnamed;

/** The item a chooser starts from, by its key (the name of its node). */
public class InitialItem {

	private final String key;

	public InitialItem(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
