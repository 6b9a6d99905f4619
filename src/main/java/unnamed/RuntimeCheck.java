/*
 * Static holder whose only method, getToken, always returns null.
 */
package unnamed;

final class RuntimeCheck {

	private RuntimeCheck() {
	}

	static String getToken() {
		return null;
	}
}
