package unnamed;

import com.license4j.HardwareID;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/** Activates the program's licence key for this machine on the licence server, and tells the user how it went. */
public final class CryptlexHelper {

	private CryptlexHelper() {
	}

	/** Asks the licence server to activate the context's licence; shows why it refused; whether the licence is activated. */
	public static boolean activate(Component parent, Context az) {
		ProfileStore license = az.getLicense();
		if (license == null) {
			return false;
		}
		license.applyAnswer(request("activate", license.getKey()));
		if (!license.isValid()) {
			Log.logger.warn("Licence activation refused: " + license.getMessage());
			if (!GraphicsEnvironment.isHeadless()) {
				JOptionPane.showMessageDialog(parent, license.getMessage(), "Licence activation", JOptionPane.ERROR_MESSAGE);
			}
		}
		return license.isValid();
	}

	/** Asks the licence server whether a key is still activated for this machine: null where it is, else why not. */
	static String verify(String key) {
		return request("verify", key);
	}

	/**
	 * Stand-in for the licence server, which this build has none of and reaches no address for: it refuses every
	 * request (an answer of null would be an acceptance). A request carries the key and this machine's id.
	 */
	private static String request(String action, String key) {
		if (Checks.isBlank(key)) {
			return "No licence key is set, so the licence server cannot " + action + " one.";
		}
		return "The licence server refused to " + action + " the licence key for the machine "
				+ HardwareID.getHardwareIDFromHostName() + ": this build has no licence server, it refuses every key.";
	}
}
