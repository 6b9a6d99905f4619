/* Stand-in for the CAD data-exchange SDK (cadex), which is not served: only the members the program calls,
 * and a plain in-memory scene graph. It reads and writes no CAD format; the SDK licence is never granted. */
package cadex;

public final class LicenseManager {

	private LicenseManager() {
	}

	/** The SDK is absent: no key activates it. */
	public static boolean Activate(String key) {
		return false;
	}
}
