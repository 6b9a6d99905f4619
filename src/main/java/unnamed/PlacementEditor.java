/*
 * Shows the placement's translation (matrix cells m03, m13 and m23) as three editable numbers, x,
 * y and z. OK parses all three, writes them straight into the matrix, asks the frame's controller
 * to update the placement's parent entry and closes the dialog. A value that isn't a number shows
 * a message and leaves the dialog open.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A dialog that edits where an item sits in its scene: its position. */
public class PlacementEditor extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JTextField[] fields = { new JTextField(8), new JTextField(8), new JTextField(8) };

	public PlacementEditor(String title, MainFrame3 frame, Placement placement) {
		super(frame, title);
		JPanel form = new JPanel(new GridLayout(3, 2, 4, 4));
		String[] axes = { "x", "y", "z" };
		double[] position = { placement.m03, placement.m13, placement.m23 };
		for (int i = 0; i < 3; i++) {
			form.add(new JLabel(axes[i]));
			fields[i].setText(Double.toString(position[i]));
			form.add(fields[i]);
		}
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			// All three fields are parsed before any is written, so one bad field, such as "1,5",
			// leaves the whole position unchanged.
			try {
				double x = Double.parseDouble(fields[0].getText().trim());
				double y = Double.parseDouble(fields[1].getText().trim());
				double z = Double.parseDouble(fields[2].getText().trim());
				placement.m03 = x;
				placement.m13 = y;
				placement.m23 = z;
			} catch (NumberFormatException ex) {
				JOptionPane.showMessageDialog(this, "Invalid number: " + ex.getMessage());
				return;
			}
			// This line is reached only after all three values were stored, so the entry is never
			// refreshed for a failed edit.
			frame.getController().updateEntry((Entry) placement.getParent());
			dispose();
		});
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(ok, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
}
