/*
 * Shows the program name, plus a space and the version when asked, in one bold 14-point label.
 */
package unnamed;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** A dialog's header: the program's name, and its version where asked. */
public class HeaderPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public HeaderPanel() {
		this(false);
	}

	public HeaderPanel(boolean withVersion) {
		// One growing column lets the label fill the panel's width.
		setLayout(new MigLayout("", "[grow]", "[]"));
		JLabel name = new JLabel(withVersion ? AppInfo.getName() + " " + AppInfo.getVersion() : AppInfo.getName());
		name.setFont(name.getFont().deriveFont(Font.BOLD, 14f));
		add(name, "growx");
	}
}
