package unnamed;

/** Checks a row's tracked object: named, where the image is. */
public class DataRecord extends LineCheck {

	private final String name, displayName;

	private final Document2 tags;

	public DataRecord(String file, int line, String name, String displayName, Document2 tags) {
		super(file, line);
		this.name = name;
		this.displayName = displayName;
		this.tags = tags;
	}

	@Override
	boolean passes() {
		return name == null || displayName != null;
	}
}
