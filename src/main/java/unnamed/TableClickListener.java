package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A double click on a row of the project chooser chooses its layer, as the select button does. */
public class TableClickListener extends MouseAdapter {

	private final ProjectChooserDialog dialog;

	public TableClickListener(ProjectChooserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2 && dialog.getResult() != null) {
			dialog.confirm();
		}
	}
}
