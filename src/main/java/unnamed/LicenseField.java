package unnamed;

/** The custom fields a project licence carries (looked up by name). */
public enum LicenseField {
	PROJECTID,
	LICCODE,
	LICDNS,
	LICHWID,
	KEYSTRING,
	/** The edition (a BuildType name) the licence grants. */
	EDITION
}
