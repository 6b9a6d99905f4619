package unnamed;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import geom.Point3;
import net.miginfocom.swing.MigLayout;

/** Edits a position: a field per coordinate, editable unless read-only. */
public class CoordinateEditor extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final String[] AXES = { "X", "Y", "Z" };

	private final JTextField[] fields = new JTextField[3];

	public CoordinateEditor(Localizer localizer, boolean labelled, int kind, EditState state, Object listener) {
		setLayout(new MigLayout("insets 0", "[][grow,fill]"));
		for (int i = 0; i < Math.min(kind, fields.length); i++) {
			fields[i] = new JTextField("0", 10);
			fields[i].setEditable(state == EditState.ENABLED);
			if (labelled) {
				add(new JLabel(localizer.text(AXES[i])));
			}
			add(fields[i], "wrap");
		}
	}

	public void setValue(Locatable value) {
		double[] coordinates = { value.getX(), value.getY(), value.getZ() };
		for (int i = 0; i < fields.length && fields[i] != null; i++) {
			fields[i].setText(Double.toString(coordinates[i]));
		}
	}

	public Point3 getValue() {
		double[] coordinates = new double[3];
		for (int i = 0; i < fields.length && fields[i] != null; i++) {
			Double value = LengthUnit.parse(fields[i].getText());
			coordinates[i] = value == null ? 0 : value;
		}
		return new Point3(coordinates[0], coordinates[1], coordinates[2]);
	}
}
