package unnamed;

/** The edition a licence grants. */
public enum BuildType {
	UNDEFINED,
	EDFSTANDARD,
	EDFAVANCEE,
	DISCOVERPLUS,
	STANDARD,
	EXPERT,
	DISTRIB;

	/** The name the edition is listed and chosen under. */
	public String label() {
		return name();
	}

	public String getTypeName() {
		return name();
	}

	public static boolean isDefined(BuildType type) {
		return type != null && type != UNDEFINED;
	}

	/** The edition a licence file's header line (its first line) names; UNDEFINED where it names none. */
	public static BuildType fromHeader(String content) {
		String header = content == null ? "" : content.split("\\R", 2)[0];
		BuildType found = UNDEFINED;
		for (BuildType type : values()) {
			if (isDefined(type) && header.contains(type.getTypeName())
					&& (found == UNDEFINED || type.getTypeName().length() > found.getTypeName().length())) {
				found = type;
			}
		}
		return found;
	}
}
