package unnamed;

/** Checks a row's image: found by the document's locator. */
public class BoneRecord extends LineCheck {

	private final String name;

	private final Location locator;

	public BoneRecord(String file, int line, String name, Location locator) {
		super(file, line);
		this.name = name;
		this.locator = locator;
	}

	@Override
	boolean passes() {
		return name != null && MainController.findBone(name, locator) != null;
	}
}
