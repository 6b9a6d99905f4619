package unnamed;

/** What the activation dialog's licence buttons do. */
public enum LicenseAction {
	NONE,
	ACTIVATE_LICENSE,
	DEACTIVATE_LICENSE;

	/** The action of a button's command; NONE for any other. */
	public static LicenseAction fromName(String name) {
		for (LicenseAction action : values()) {
			if (action.name().equals(name)) {
				return action;
			}
		}
		return NONE;
	}
}
