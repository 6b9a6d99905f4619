package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import coords.Coordinate;
import net.miginfocom.swing.MigLayout;

/** Three fields showing the coordinates of a position, under its title where it is labelled; editable unless read-only. */
public class CoordinateEditor extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTextField[] fields = new JTextField[3];

	public CoordinateEditor(Messages title, boolean labelled, Context3 kind, EditState state, ActionListener listener) {
		setLayout(new MigLayout("insets 0", "[grow,fill][grow,fill][grow,fill]", "[]"));
		if (labelled) {
			add(new JLabel(title.toString()), "span, wrap");
		}
		for (int i = 0; i < fields.length; i++) {
			fields[i] = new JTextField(10);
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
		for (int i = 0; i < fields.length; i++) {
			fields[i].setText(String.valueOf(values[i]));
		}
	}
}
