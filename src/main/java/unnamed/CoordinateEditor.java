/*
 * Shows a position as up to three text fields and reads it back as a point. The two constructors
 * lay the fields out differently: the first adds an optional spanning title and then three fields
 * in one row. The second puts up to kind fields on their own rows, each optionally led by its
 * localized axis name. setCoordinate and setValue write the numbers into the fields, and getValue
 * parses them back.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import coords.Coordinate;
import geom.Point3;
import net.miginfocom.swing.MigLayout;

/**
 * Three fields showing the coordinates of a position, under its title (or each under its axis) where it is labelled;
 * editable unless read-only.
 */
public class CoordinateEditor extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Indexed like the fields; the second constructor passes each entry to the localizer as the
	 * axis label.
	 */
	private static final String[] AXES = { "X", "Y", "Z" };

	/**
	 * Slots stay null when the second constructor gets a kind below 3; every loop stops at the
	 * first null slot.
	 */
	private final JTextField[] fields = new JTextField[3];

	public CoordinateEditor(Messages title, boolean labelled, int kind, EditState state, ActionListener listener) {
		// Three equal growing columns keep the fields side by side, and the title spans all three
		// and then wraps.
		setLayout(new MigLayout("insets 0", "[grow,fill][grow,fill][grow,fill]", "[]"));
		if (labelled) {
			add(new JLabel(title.toString()), "span, wrap");
		}
		for (int i = 0; i < fields.length; i++) {
			fields[i] = new JTextField(10);
			// Here every state but READ_ONLY leaves the fields editable.
			fields[i].setEditable(state != EditState.READ_ONLY);
			if (listener != null) {
				fields[i].addActionListener(listener);
			}
			add(fields[i]);
		}
	}

	/** Shows the coordinates of the position. */
	public void setCoordinate(Coordinate coordinate) {
		double[] values = { coordinate.getX(), coordinate.getY(), coordinate.getZ() };
		for (int i = 0; i < fields.length && fields[i] != null; i++) {
			fields[i].setText(String.valueOf(values[i]));
		}
	}

	public CoordinateEditor(Localizer localizer, boolean labelled, int kind, EditState state, Object listener) {
		setLayout(new MigLayout("insets 0", "[][grow,fill]"));
		// The kind caps the field count: a kind of 2 makes only X and Y, and a kind above 3 still
		// makes three.
		for (int i = 0; i < Math.min(kind, fields.length); i++) {
			fields[i] = new JTextField("0", 10);
			// Unlike the first constructor, only ENABLED makes these fields editable.
			fields[i].setEditable(state == EditState.ENABLED);
			if (listener instanceof ActionListener) {
				fields[i].addActionListener((ActionListener) listener);
			}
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
			// Text that parses to null counts as 0, and coordinates without a field also stay 0.
			coordinates[i] = value == null ? 0 : value;
		}
		return new Point3(coordinates[0], coordinates[1], coordinates[2]);
	}
}
