package unnamed;

final class Flags {

	private Flags() {
	}

	static String current() {
		return null;
	}
}
