package unnamed;

/** Checks a row's image name: given. */
public class NameRecord extends LineCheck {

	private final String name;

	public NameRecord(String file, int line, String name) {
		super(file, line);
		this.name = name;
	}

	@Override
	boolean passes() {
		return name != null;
	}
}
