/*
 * Lists every placement of the project except the given one, with those already in its group
 * preselected, so a caller can show the dialog and then read the chosen placements back through
 * getSelectedPlacements.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/** Chooses the placements of the project that are grouped with a placement. */
public class ServerListDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JList<Placement> list;

	public ServerListDialog(String title, Project3 project, Placement item) {
		setTitle(title);
		DefaultListModel<Placement> model = new DefaultListModel<>();
		for (Placement placement : project.getPlacements()) {
			// Compared by identity, so the placement can never be offered as a member of its own
			// group.
			if (placement != item) {
				model.addElement(placement);
			}
		}
		list = new JList<>(model);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Indexes of the model are also the list's indexes, since the list is built on this model.
		for (int i = 0; i < model.size(); i++) {
			if (item.getGroupItems().contains(model.get(i))) {
				list.addSelectionInterval(i, i);
			}
		}
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		pack();
	}

	/** The placements chosen for the group. */
	public ArrayList<Placement> getSelectedPlacements() {
		// Gives an empty list when nothing is chosen.
		return new ArrayList<>(list.getSelectedValuesList());
	}
}
