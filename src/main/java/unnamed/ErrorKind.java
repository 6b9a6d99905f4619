package unnamed;

/** How grave a line of a log is. */
public enum ErrorKind {
	INFO(0), WARNING(1), ERROR(2);

	private final int level;

	ErrorKind(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}
}
