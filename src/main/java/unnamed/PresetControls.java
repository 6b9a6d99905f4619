package unnamed;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/** The route controls of the placement dialog: whether the item follows a route, which, and the button that shows it. */
class PresetControls {

	JCheckBox enabledCheck;

	JComboBox<String> presetCombo;

	JButton loadButton;

	Route route;
}
