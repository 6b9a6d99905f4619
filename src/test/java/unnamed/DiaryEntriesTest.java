package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXDatePicker;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiaryEntriesTest {

	/**
	 * Behind the licence: a diary entry is made with its date and time in the entry editor, then the entries list of
	 * an item of it adds a schedule item with its duration, edits it and deletes it.
	 */
	@Test
	void createsListsEditsAndDeletesEntries(@TempDir Path folder) throws Exception {
		AppContext3 context = new AppContext3();
		assertEquals(ExitCode.SUCCESS, context.onProjectReady(Context.getInstance(), ProjectDocument.open(folder, true), new HashMap<>()));
		MainFrame3 window = AppContext3.getMainWindow();
		Project3 project = window.getController();
		Entry entry = new Entry("1");
		project.addEntry(entry);

		// the entry editor: a title, a date and time from its date dialog, OK
		EntryEditor[] editor = new EntryEditor[1];
		SwingUtilities.invokeAndWait(() -> editor[0] = new EntryEditor(project, entry));
		List<JButton> editorButtons = Windows.all(editor[0].getContentPane(), JButton.class);
		SwingUtilities.invokeLater(() -> editorButtons.get(0).doClick());
		pickDate(new GregorianCalendar(2024, Calendar.MARCH, 5, 9, 30, 0));
		SwingUtilities.invokeAndWait(() -> {
			Windows.all(editor[0].getContentPane(), JTextField.class).get(0).setText("Survey");
			editorButtons.get(1).doClick();
		});
		DiaryEntry diary = (DiaryEntry) entry.getItem();
		assertEquals(Entry.DIARY, entry.getMode());
		assertEquals("Survey", diary.getTitle());
		assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 5, 9, 30, 0).getTimeInMillis() / 1000, diary.getStart().getTimeInMillis() / 1000);

		// the entries list of an item of the entry: a schedule item from 9:30 to 11:00 shows its duration
		Placement placement = new Placement();
		placement.setOwner(entry);
		EntryListFrame[] list = new EntryListFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			list[0] = new EntryListFrame("", window, placement);
			list[0].initialize();
			list[0].setVisible(true);
			list[0].noteField.setText("walk");
			Windows.all(list[0].formPanel, JCheckBox.class).get(0).doClick();
		});
		EntryListFrame frame = list[0];
		assertEquals(diary.getStart().getTime(), frame.startPicker.getDate());
		List<JButton> formButtons = Windows.all(frame.formPanel, JButton.class);
		SwingUtilities.invokeLater(() -> formButtons.get(2).doClick());
		pickDate(new GregorianCalendar(2024, Calendar.MARCH, 5, 11, 0, 0));
		SwingUtilities.invokeAndWait(() -> formButtons.get(0).doClick());
		assertEquals(1, frame.table.getRowCount());
		assertEquals(5400000L, placement.getScheduleItems().get(0).getDuration());
		assertEquals(TimeFormat.formatDuration(5400000L), frame.table.getValueAt(0, 2));
		assertEquals("walk", frame.table.getValueAt(0, 1));

		// edit: the row's item takes the form's note; delete: it leaves the schedule
		TableMouseHandler handler = (TableMouseHandler) List.of(frame.table.getMouseListeners()).stream()
				.filter(l -> l instanceof TableMouseHandler).findFirst().get();
		SwingUtilities.invokeAndWait(() -> {
			frame.noteField.setText("drive");
			handler.mousePressed(new MouseEvent(frame.table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
			((JMenuItem) handler.menu.getComponent(0)).doClick();
		});
		assertEquals("drive", placement.getScheduleItems().get(0).getNote());
		assertEquals("drive", frame.table.getValueAt(0, 1));
		assertEquals(TimeFormat.formatDuration(5400000L), frame.table.getValueAt(0, 2));
		SwingUtilities.invokeAndWait(() -> {
			handler.mousePressed(new MouseEvent(frame.table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
			((JMenuItem) handler.menu.getComponent(1)).doClick();
		});
		assertEquals(0, frame.table.getRowCount());
		assertEquals(0, placement.getScheduleItems().size());

		// editing the entry again shows its title; OK keeps the change in the same entry
		SwingUtilities.invokeAndWait(() -> editor[0] = new EntryEditor(project, entry));
		List<JButton> again = Windows.all(editor[0].getContentPane(), JButton.class);
		assertEquals("Survey", Windows.all(editor[0].getContentPane(), JTextField.class).get(0).getText());
		SwingUtilities.invokeLater(() -> again.get(0).doClick());
		pickDate(new GregorianCalendar(2024, Calendar.MARCH, 6, 8, 0, 0));
		SwingUtilities.invokeAndWait(() -> {
			Windows.all(editor[0].getContentPane(), JTextField.class).get(0).setText("Survey 2");
			again.get(1).doClick();
		});
		assertSame(diary, entry.getItem());
		assertEquals("Survey 2", diary.getTitle());
		assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 6, 8, 0, 0).getTimeInMillis() / 1000, entry.getCalendar().getTimeInMillis() / 1000);
		assertFalse(editor[0].isVisible());

		// OK without opening the date dialog keeps the entry's date; a list with no placement opens empty
		SwingUtilities.invokeAndWait(() -> editor[0] = new EntryEditor(project, entry));
		SwingUtilities.invokeAndWait(() -> Windows.all(editor[0].getContentPane(), JButton.class).get(1).doClick());
		assertFalse(editor[0].isVisible());
		assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 6, 8, 0, 0).getTimeInMillis() / 1000, entry.getCalendar().getTimeInMillis() / 1000);
		SwingUtilities.invokeAndWait(() -> {
			EntryListFrame empty = new EntryListFrame("", window, null);
			empty.initialize();
			assertEquals(0, empty.table.getRowCount());
			empty.dispose();
		});
		SwingUtilities.invokeAndWait(() -> {
			frame.dispose();
			editor[0].dispose();
			project.closeWindow(window);
		});
	}

	/** The date field cleared, OK in the date dialog keeps its date and takes the time. */
	@Test
	void clearedDateKeepsTheDate() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DateTimeDialog dialog = new DateTimeDialog(DateTimeDialog.DATE_AND_TIME, new GregorianCalendar(2024, Calendar.MARCH, 6, 8, 0, 0).getTime(), false);
			Windows.all(dialog.getContentPane(), JXDatePicker.class).get(0).setDate(null);
			Windows.all(dialog.getContentPane(), JSpinner.class).get(0).setValue(9);
			List<JButton> buttons = Windows.all(dialog.getContentPane(), JButton.class);
			buttons.get(buttons.size() - 2).doClick();
			assertTrue(dialog.isConfirmed());
			assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 6, 9, 0, 0).getTime(), dialog.getDate());
		});
	}

	// Sets the date and the time in the date dialog being shown, then OK.
	static void pickDate(Calendar date) throws Exception {
		DateTimeDialog dialog = (DateTimeDialog) Windows.await(w -> w instanceof DateTimeDialog);
		SwingUtilities.invokeAndWait(() -> {
			Windows.all(dialog.getContentPane(), JXDatePicker.class).get(0).setDate(date.getTime());
			List<JSpinner> spinners = Windows.all(dialog.getContentPane(), JSpinner.class);
			spinners.get(0).setValue(date.get(Calendar.HOUR_OF_DAY));
			spinners.get(1).setValue(date.get(Calendar.MINUTE));
			spinners.get(2).setValue(date.get(Calendar.SECOND));
			List<JButton> buttons = Windows.all(dialog.getContentPane(), JButton.class);
			buttons.get(buttons.size() - 2).doClick();
		});
		for (int i = 0; i < 100 && dialog.isShowing(); i++) {
			Thread.sleep(20);
		}
	}
}
