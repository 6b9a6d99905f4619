package unnamed;

/** The kinds of tracked object a file list holds: the columns a detection names them by. */
public enum TrackKind {
	equipment("Equipment"),
	extra_equipment("Extra equipment");

	public final String description;

	TrackKind(String description) {
		this.description = description;
	}

	/** The kind an entry names; equipment where it names none. */
	public static TrackKind of(FileEntry entry) {
		for (TrackKind kind : values()) {
			if (kind.name().equalsIgnoreCase(entry.getKind())) {
				return kind;
			}
		}
		return equipment;
	}
}
