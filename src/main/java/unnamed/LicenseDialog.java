/*
 * Builds a two-column panel of licence facts from the context's software info and shows it in a
 * modal message dialog over the owner frame, as information when the licence is valid and as a
 * warning otherwise.
 */
package unnamed;

import com.license4j.HardwareID;

import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/** Shows the program's licence: its system, key, this machine's id and the state of its activation. */
public final class LicenseDialog {

	private LicenseDialog() {
	}

	public static void show(JFrame owner, Context az) {
		ProfileStore license = az.getSoftwareInfo();
		boolean valid = license.isValid();
		// Zero rows lets the grid grow; addRow must add label then value so each pair fills one
		// row.
		JPanel panel = new JPanel(new GridLayout(0, 2, 8, 4));
		addRow(panel, "Licensing", license.getType().toString());
		addRow(panel, "Licence key", Checks.isEmpty(license.getKey()) ? "(none)" : license.getKey());
		addRow(panel, "Machine id", HardwareID.getHardwareIDFromHostName());
		addRow(panel, "State", valid ? "activated" : "not activated");
		if (!Checks.isEmpty(license.getMessage())) {
			addRow(panel, "Licence server", license.getMessage());
		}
		JOptionPane.showMessageDialog(owner, panel, "Licence",
				valid ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.WARNING_MESSAGE);
	}

	private static void addRow(JPanel panel, String label, String value) {
		panel.add(new JLabel(label));
		panel.add(new JLabel(value));
	}
}
