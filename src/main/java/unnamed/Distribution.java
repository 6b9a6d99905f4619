package unnamed;

/** The edition the program runs as, as its licence grants it. */
public final class Distribution {

	private static BuildType buildType = BuildType.UNDEFINED;

	private Distribution() {
	}

	public static BuildType getBuildType() {
		return buildType;
	}

	public static void setBuildType(BuildType type) {
		buildType = type == null ? BuildType.UNDEFINED : type;
	}

	private static BuildType checkedType;

	/** Makes an edition the one the features are checked against (the program's own edition stays as it is). */
	public static void check(BuildType type) {
		checkedType = type;
	}

	public static BuildType getCheckedType() {
		return checkedType;
	}
}
