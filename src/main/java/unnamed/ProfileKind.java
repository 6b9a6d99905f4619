package unnamed;

/** The kinds of licence profile the program runs under, each with the licensing system it is held under. */
public enum ProfileKind {
	MYSURVEYAPPLICATION(LicenseType.CRYPTLEX);

	private final LicenseType licenseType;

	ProfileKind(LicenseType licenseType) {
		this.licenseType = licenseType;
	}

	/** The key of the profile's name among the program's messages. */
	public String getNameKey() {
		return name();
	}

	public LicenseType getLicenseType() {
		return licenseType;
	}
}
