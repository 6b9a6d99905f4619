package unnamed;

import java.awt.Window;

import javax.swing.JOptionPane;

/** Tells the user that the licence is for no edition yet, so it cannot be used until one is chosen. */
public final class UndefinedBuildHandler {

	private UndefinedBuildHandler() {
	}

	public static void handle(Window owner) {
		Log.logger.warn("The licence is for no edition.");
		JOptionPane.showMessageDialog(owner, "No edition was chosen for the licence: it cannot be used until one is.",
				"Licence edition", JOptionPane.WARNING_MESSAGE);
	}
}
