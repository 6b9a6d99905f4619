package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/** The controls of a checked row (TimeFormat.addCheckRow): its check box, its option box and its three fields. */
public class CheckRowFields {

	public String name;

	public JCheckBox checkBox;

	public JCheckBox optionBox;

	public JTextField field1;

	public JTextField field2;

	public JTextField field3;
}
