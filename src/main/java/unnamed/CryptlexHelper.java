package unnamed;

import com.license4j.HardwareID;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.SwingUtilities;

/** Activates the program's licence key for this machine on the licence server, and tells the user how it went. */
public final class CryptlexHelper {

	private CryptlexHelper() {
	}

	/**
	 * Has the user activate the context's licence in the activation dialog, which asks the licence server and shows
	 * why it refused (with no display: asks the licence server for the licence's key); whether the licence is activated.
	 */
	public static boolean activate(Component parent, Context az) {
		ProfileStore license = az.getLicense();
		if (license == null) {
			return false;
		}
		if (GraphicsEnvironment.isHeadless()) {
			license.applyAnswer(request("activate", license.getKey()));
		} else {
			Window owner = parent instanceof Window || parent == null ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
			ActivationDialog dialog = new ActivationDialog(owner, az);
			if (license.isDialogRequired()) {
				dialog.setVisible(true);
			}
			dialog.dispose();
		}
		if (!license.isValid()) {
			Log.logger.warn("Licence activation refused: " + license.getErrorMessage());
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
	static String request(String action, String key) {
		if (Checks.isBlank(key)) {
			return "No licence key is set, so the licence server cannot " + action + " one.";
		}
		return "The licence server refused to " + action + " the licence key for the machine "
				+ HardwareID.getHardwareIDFromHostName() + ": this build has no licence server, it refuses every key.";
	}
}
