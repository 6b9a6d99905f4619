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
}
