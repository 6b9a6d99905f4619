/*
 * Holds one static read, which always returns null; nothing creates instances.
 */
package unnamed;

final class Marker {

	private Marker() {
	}

	/**
	 * Callers must handle the null result.
	 */
	static String read() {
		return null;
	}
}
