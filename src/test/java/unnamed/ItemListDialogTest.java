/*
 * Drives the item list and item overview dialogs through the main window's Items menu and checks
 * what reaches the controller's item list. The static helpers click a menu entry by text, commit a
 * name through the table's cell editor, click the name column's header, and type keystrokes to
 * whatever holds the focus. Every test opens the main window, fills the item list before opening
 * the dialog, and finds buttons by their position in the content pane: Delete at 0, Add at 1, Save
 * at 3. Edits stay in the dialog until Save copies them to the list.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ItemListDialogTest {

	/**
	 * Looks only in menus titled "Items", because the inner loop's condition is false for any
	 * other menu. The click is queued with invokeLater because the entry can open a modal dialog.
	 * An AssertionError carrying the text is thrown if no entry matches.
	 */
	static void clickItemsEntry(MainFrame3 window, String text) {
		for (int m = 0; m < window.getJMenuBar().getMenuCount(); m++) {
			for (int i = 0; window.getJMenuBar().getMenu(m).getText().equals("Items") && i < window.getJMenuBar().getMenu(m).getItemCount(); i++) {
				if (window.getJMenuBar().getMenu(m).getItem(i).getText().equals(text)) {
					SwingUtilities.invokeLater(window.getJMenuBar().getMenu(m).getItem(i)::doClick);
					return;
				}
			}
		}
		throw new AssertionError(text);
	}

	/** Types a name into a row's name cell through the table's editor. */
	static void rename(JXTable table, int row, String name) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The name column's model index is converted to its view index, since the view's
			// column order can differ from the model's.
			int column = table.convertColumnIndexToView(Columns.nameColumn.getIndex());
			// If a cell is already being edited, for example the row that Add just opened, its
			// editor is used as it is instead of starting a new edit.
			if (!table.isEditing()) {
				table.editCellAt(row, column);
			}
			((JTextField) table.getEditorComponent()).setText(name);
			// Stopping the edit commits the editor's text to the table's model.
			table.getCellEditor().stopCellEditing();
		});
	}

	/** Clicks the header of the name column with the mouse, which sorts the list by name. */
	static void clickNameHeader(JXTable table) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			java.awt.Rectangle header = table.getTableHeader().getHeaderRect(table.convertColumnIndexToView(Columns.nameColumn.getIndex()));
			// A single click with button 1 a few pixels inside the header cell; JXTable sorts the
			// column on such a click.
			table.getTableHeader().dispatchEvent(new java.awt.event.MouseEvent(table.getTableHeader(), java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0,
					header.x + 5, header.y + 5, 1, false, java.awt.event.MouseEvent.BUTTON1));
		});
	}

	/** Once the new row's editor holds the focus (waited for up to five seconds), types a name and Enter to the focus owner. */
	static void type(JXTable table, String name) throws Exception {
		// Waits until the table is editing and its editor component is the focus owner, because
		// keys sent earlier would go to another component.
		for (int i = 0; i < 100 && !(table.isEditing() && table.getEditorComponent() == KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()); i++) {
			Thread.sleep(50);
		}
		// Two empty round trips on the event thread let any focus events still queued be handled
		// before the first key is sent.
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
		for (char c : (name + "\n").toCharArray()) {
			// Enter needs VK_ENTER; every other character is given its extended key code.
			int code = c == '\n' ? KeyEvent.VK_ENTER : KeyEvent.getExtendedKeyCodeForChar(c);
			SwingUtilities.invokeAndWait(() -> {
				Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
				// Each character is sent as press, typed and release, like a real keystroke;
				// KEY_TYPED must carry VK_UNDEFINED. The focus owner is read again for each
				// character, so keys follow the focus if it moves.
				owner.dispatchEvent(new KeyEvent(owner, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, c));
				owner.dispatchEvent(new KeyEvent(owner, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
				owner.dispatchEvent(new KeyEvent(owner, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, c));
			});
		}
	}

	/** From the main window: items are added, renamed and deleted in the list, saved into the project, then shown in the overview. */
	@Test
	void addsRenamesDeletesSavesAndShowsItems(@TempDir Path folder) throws Exception {
		MainFrame3 window = RoutesTest.openMainWindow(folder);
		Selection store = window.getController().getItemList();
		store.addItem(new Item("A"));
		store.addItem(new Item("B"));

		clickItemsEntry(window, "Item list...");
		ItemListDialog dialog = (ItemListDialog) Windows.await(w -> w instanceof ItemListDialog);
		JXTable table = Windows.all(dialog.getContentPane(), JXTable.class).get(0);
		List<JButton> buttons = RoutesTest.buttons(dialog.getContentPane());
		// Index 2 is not used in this test.
		JButton delete = buttons.get(0), add = buttons.get(1), save = buttons.get(3);
		assertEquals(2, table.getRowCount());

		// Add appends a new row at the end, so the new row is index 2 here and index 3 after the
		// second Add.
		SwingUtilities.invokeAndWait(add::doClick);
		assertEquals(3, table.getRowCount());
		rename(table, 2, "C");
		rename(table, 0, "A2");
		SwingUtilities.invokeAndWait(add::doClick);
		rename(table, 3, "D");
		// Selecting a row enables Delete; row 3 is D, which is never saved.
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(3, 3));
		assertTrue(delete.isEnabled());
		SwingUtilities.invokeAndWait(delete::doClick);
		assertEquals(3, table.getRowCount());
		// The list still holds only the original two items, because nothing is copied to it before
		// Save.
		assertEquals(2, store.getItems().size());

		SwingUtilities.invokeAndWait(save::doClick);
		assertTrue(dialog.isConfirmed());
		assertFalse(dialog.isDisplayable());
		// After Save the list holds A2, B and C; C is given id 3, all three count as user defined,
		// and the list is no longer marked modified.
		assertEquals(3, store.getItems().size());
		assertEquals("A2", store.getItem(0).getName());
		assertEquals("B", store.getItem(1).getName());
		assertEquals("C", store.getItem(2).getName());
		assertEquals(3, store.getItem(2).getId());
		assertEquals(3, store.getUserDefinedCount());
		assertFalse(store.isModified());

		clickItemsEntry(window, "Item overview...");
		ItemListDialog2 overview = (ItemListDialog2) Windows.await(w -> w instanceof ItemListDialog2);
		// The overview shows one PasswordRow for each saved item.
		assertEquals(3, Windows.all(overview.getContentPane(), PasswordRow.class).size());
		// The overview's first button closes it.
		SwingUtilities.invokeAndWait(RoutesTest.buttons(overview.getContentPane()).get(0)::doClick);
		assertFalse(overview.isDisplayable());
		SwingUtilities.invokeAndWait(() -> window.getController().closeWindow(window));
	}

	/** Of three saved items the first is deleted and the second renamed: the saved list is the one shown. */
	@Test
	void savesTheListAsShownAfterDeletingAndRenaming(@TempDir Path folder) throws Exception {
		// Checks that ids are not renumbered: after A is deleted, B and C keep ids 2 and 3.
		MainFrame3 window = RoutesTest.openMainWindow(folder);
		Selection store = window.getController().getItemList();
		for (String name : List.of("A", "B", "C")) {
			store.addItem(new Item(name));
		}
		clickItemsEntry(window, "Item list...");
		ItemListDialog dialog = (ItemListDialog) Windows.await(w -> w instanceof ItemListDialog);
		JXTable table = Windows.all(dialog.getContentPane(), JXTable.class).get(0);
		List<JButton> buttons = RoutesTest.buttons(dialog.getContentPane());
		// Once row 0 (A) is deleted, B moves up to row 0, which is the row renamed next.
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
		SwingUtilities.invokeAndWait(buttons.get(0)::doClick);
		rename(table, 0, "B2");
		SwingUtilities.invokeAndWait(buttons.get(3)::doClick);

		assertEquals(List.of("B2", "C"), store.getItems().stream().map(Item::getName).toList());
		assertEquals(List.of(2, 3), store.getItems().stream().map(Item::getId).toList());
		SwingUtilities.invokeAndWait(() -> window.getController().closeWindow(window));
	}

	/** With the list sorted by a click on the name column's header, Delete removes the item chosen, and Add then a name typed and Enter names the new item. */
	@Test
	void deletesAndAddsInTheSortedList(@TempDir Path folder) throws Exception {
		MainFrame3 window = RoutesTest.openMainWindow(folder);
		for (String name : List.of("B", "A", "C")) {
			window.getController().getItemList().addItem(new Item(name));
		}
		clickItemsEntry(window, "Item list...");
		ItemListDialog dialog = (ItemListDialog) Windows.await(w -> w instanceof ItemListDialog);
		ItemTable table = Windows.all(dialog.getContentPane(), ItemTable.class).get(0);
		// Insertion order is B, A, C. After the header click, view row 0 must hold a different
		// item, so the assertion below shows that the sort took effect.
		clickNameHeader(table);
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
		Object chosen = table.getValueAt(0, table.convertColumnIndexToView(Columns.nameColumn.getIndex()));
		assertFalse(chosen.equals("B"), "not sorted");
		SwingUtilities.invokeAndWait(RoutesTest.buttons(dialog.getContentPane()).get(0)::doClick);
		assertEquals(2, table.getRowCount());
		// The deleted item is the one shown at view row 0, not the one at model row 0, so Delete
		// converts the view row to the model row.
		assertFalse(table.getItems().stream().map(Item::getName).toList().contains(chosen), chosen + " kept");
		SwingUtilities.invokeAndWait(RoutesTest.buttons(dialog.getContentPane()).get(1)::doClick);
		type(table, "D");
		// getItems is in model order, so after the delete the new item D comes after B and C.
		assertEquals(List.of("B", "C", "D"), table.getItems().stream().map(Item::getName).toList());
		SwingUtilities.invokeAndWait(dialog::dispose);
		SwingUtilities.invokeAndWait(() -> window.getController().closeWindow(window));
	}

	/** Add clicked with the mouse, then a name typed on the keyboard and Enter: the new row has that name, each of three times. */
	@Test
	void namesTheAddedRowAsTyped(@TempDir Path folder) throws Exception {
		MainFrame3 window = RoutesTest.openMainWindow(folder);
		clickItemsEntry(window, "Item list...");
		ItemListDialog dialog = (ItemListDialog) Windows.await(w -> w instanceof ItemListDialog);
		JXTable table = Windows.all(dialog.getContentPane(), JXTable.class).get(0);
		JButton add = RoutesTest.buttons(dialog.getContentPane()).get(1);
		for (String name : List.of("N1", "N2", "N3")) {
			// Press, release and click are posted to the system event queue as a real mouse would
			// send them, 100 ms apart, so each one and any focus change it causes is handled
			// before the next.
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
				Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(add, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
				Thread.sleep(100);
			}
			type(table, name);
			// No sort is set, so the last view row is the row just added.
			assertEquals(name, table.getValueAt(table.getRowCount() - 1, table.convertColumnIndexToView(Columns.nameColumn.getIndex())));
		}
		SwingUtilities.invokeAndWait(dialog::dispose);
		SwingUtilities.invokeAndWait(() -> window.getController().closeWindow(window));
	}

	/** Add clicked with the click's press and release handled before its focus change, as on a busy machine: the name typed is the new row's. */
	@Test
	void namesTheAddedRowAfterAQuickClick(@TempDir Path folder) throws Exception {
		MainFrame3 window = RoutesTest.openMainWindow(folder);
		window.getController().getItemList().addItem(new Item("A"));
		clickItemsEntry(window, "Item list...");
		ItemListDialog dialog = (ItemListDialog) Windows.await(w -> w instanceof ItemListDialog);
		ItemTable table = Windows.all(dialog.getContentPane(), ItemTable.class).get(0);
		JButton add = RoutesTest.buttons(dialog.getContentPane()).get(1);
		SwingUtilities.invokeAndWait(() -> {
			// Focus is asked for on the table first and all three events are posted within one
			// event-thread task, so all of them are queued before any runs.
			table.requestFocusInWindow(); // press, release and click queued at once: the press's focus change queues behind the release that runs Add
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
				Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(add, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
			}
		});
		type(table, "N");
		// The typed name goes to the new row and leaves A unchanged.
		assertEquals(List.of("A", "N"), table.getItems().stream().map(Item::getName).toList());
	}
}
