package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/** The context menu of a schedule's table: a row's item takes the form's values (edit) or leaves the schedule (delete). */
class TableMouseHandler extends MouseAdapter {

	private final EntryListFrame frame;

	// The scene dialog's table instead: its menu removes an item of the scene (items just added wait for confirm).
	private final SceneCameraDialog dialog;

	final JPopupMenu menu = new JPopupMenu();

	private int row = -1;

	TableMouseHandler(SceneCameraDialog dialog) {
		this.frame = null;
		this.dialog = dialog;
		JMenuItem delete = new JMenuItem("Delete");
		delete.addActionListener(e -> removeSceneItem());
		menu.add(delete);
	}

	TableMouseHandler(EntryListFrame frame) {
		this.frame = frame;
		this.dialog = null;
		JMenuItem edit = new JMenuItem("Edit");
		edit.addActionListener(e -> edit());
		menu.add(edit);
		JMenuItem delete = new JMenuItem("Delete");
		delete.addActionListener(e -> delete());
		menu.add(delete);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		showMenu(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showMenu(e);
	}

	private void showMenu(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		javax.swing.JTable table = frame != null ? frame.table : dialog.table;
		row = table.rowAtPoint(e.getPoint());
		if (row >= 0) {
			table.setRowSelectionInterval(row, row);
			menu.getComponent(0).setEnabled(frame != null || row < dialog.scene.getItems().size());
			menu.show(table, e.getX(), e.getY());
		}
	}

	// The item of the row takes the note, the anchoring and the start and end in the form.
	private void edit() {
		List<ScheduleItem> items = frame.plan.getScheduleItems();
		ScheduleItem item = items.get(row);
		Date start = frame.startPicker.getDate();
		Date end = frame.endPicker.getDate();
		items.set(row, new ScheduleItem(item.getNumber(), frame.noteField.getText(), frame.plan.getCalendar().getTimeInMillis(),
				frame.enabledCheck.isSelected(), start.getTime(), end.getTime()));
		reload();
	}

	private void delete() {
		frame.plan.getScheduleItems().remove(row);
		reload();
	}

	private void reload() {
		frame.tableModel.setRowCount(0);
		frame.loadRows();
	}

	// The item of the row leaves the scene and the table.
	private void removeSceneItem() {
		dialog.scene.getItems().remove(row);
		dialog.tableModel.removeRow(row);
	}
}
