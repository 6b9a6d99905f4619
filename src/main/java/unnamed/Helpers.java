package unnamed;

/** Opaque tag read around the panorama tools' code; the real path runs with none (null). */
final class Helpers {

	private Helpers() {
	}

	static String getTag() {
		return null;
	}

	static void setTag(String tag) {
		Log.logger.trace(tag);
	}
}
