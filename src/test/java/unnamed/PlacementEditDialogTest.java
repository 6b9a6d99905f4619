/*
 * Drives placement editing of a scene item through the main window's scene tree. A right-button
 * press opens the tree's context menu. Its items open the placement dialog and the slider dialog,
 * whose fields and sliders change the item's transform, axis range and route. clickTreeMenu
 * returns before the clicked item acts, so each caller then waits for the window it expects. The
 * last two tests check TimeFormat's row helpers on their own.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlacementEditDialogTest {

	/** Opens the scene tree's context menu on a row and clicks one of its items, later on the event thread. */
	static void clickTreeMenu(MainFrame3 window, int row, String text) throws Exception {
		JTree tree = window.getSceneTree();
		SwingUtilities.invokeAndWait(() -> {
			Rectangle bounds = tree.getRowBounds(row);
			// A MOUSE_PRESSED marked as a popup trigger with BUTTON3 asks the tree for its context
			// menu; the point 5 pixels inside the row's bounds lands on that row.
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, bounds.x + 5, bounds.y + 5, 1, true, MouseEvent.BUTTON3));
		});
		// Polls every window up to 100 times, 50 ms apart (about 5 seconds), for a showing menu
		// item with this text, then gives up with an AssertionError naming the text.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				for (JMenuItem item : Windows.all(w, JMenuItem.class)) {
					if (item.isShowing() && item.getText().equals(text)) {
						// The click is queued, so this method returns before the item's action
						// runs.
						SwingUtilities.invokeLater(item::doClick);
						return;
					}
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError(text);
	}

	static void set(JTextField field, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> field.setText(text));
	}

	/** An item of a scene is placed in the placement dialog (position, axis range, route), located, then moved with the sliders. */
	@Test
	void editsPlacementAndMovesItWithSliders(@TempDir Path folder) throws Exception {
		MainFrame3 window = RoutesTest.openMainWindow(folder);
		Project3 project = window.getController();
		Route route = new Route(project, 1, "Quay");
		project.addRoute(route);
		Document2 box = new Document2("Box", project, LengthUnit.METRE);
		Entry hall = new Entry("Hall");
		Placement item = new Placement(hall, project);
		item.setEditable(box);
		hall.getItems().add(item);
		project.addEntry(hall);
		// Waits up to about 5 seconds for the tree to show a second row, so row 1 exists before
		// its menu is opened.
		for (int i = 0; i < 100 && window.getSceneTree().getRowCount() < 2; i++) {
			Thread.sleep(50);
		}

		clickTreeMenu(window, 1, "Placement...");
		PlacementEditDialog dialog = (PlacementEditDialog) Windows.await(w -> w instanceof PlacementEditDialog);
		List<JTextField> position = Windows.all(dialog.namePanel, JTextField.class);
		set(position.get(0), "1");
		set(position.get(1), "2");
		set(position.get(2), "3");
		// Field 3 is expected to read 1.0 once x is typed as 1; the loop polls up to about 2
		// seconds for that update.
		for (int i = 0; i < 100 && !position.get(3).getText().equals("1.0"); i++) {
			Thread.sleep(20);
		}
		assertEquals("1.0", position.get(3).getText());

		List<JCheckBox> checks = Windows.all(dialog.formPanel, JCheckBox.class);
		List<JTextField> range = Windows.all(dialog.formPanel, JTextField.class);
		// Both form check boxes are ticked and the first axis gets -10, 10 and 5; after OK, axis x
		// is found enabled and active with value2 10.
		SwingUtilities.invokeAndWait(() -> {
			checks.get(0).doClick();
			checks.get(1).doClick();
			range.get(0).setText("-10");
			range.get(1).setText("10");
			range.get(2).setText("5");
		});
		JCheckBox follow = Windows.all(dialog.tablePanel, JCheckBox.class).get(0);
		SwingUtilities.invokeAndWait(follow::doClick);

		// locate moves the item to the typed position
		SwingUtilities.invokeAndWait(RoutesTest.buttons(dialog.namePanel).get(1)::doClick);
		// Locate applied x 1 and z 3 to the box's current transform; y 2 is checked on the item's
		// relative transform after OK instead.
		assertEquals(1.0, box.getCurrentTransform().m03, 1e-6);
		assertEquals(3.0, box.getCurrentTransform().m23, 1e-6);

		// The first button of the button panel closes the dialog and stores its values on the
		// item.
		SwingUtilities.invokeAndWait(RoutesTest.buttons(dialog.buttonPanel).get(0)::doClick);
		assertFalse(dialog.isVisible());
		assertEquals(2.0, item.getRelativeTransform().m13, 1e-6);
		assertEquals(0.0, item.getOffset().x, 1e-6);
		assertSame(route, item.getRoute());
		AxisValue x = item.getAxisValues().x;
		assertTrue(x.enabled && x.active);
		assertEquals(10f, x.value2);

		// a locked item of the group where the moved one arrives asks; answered No, it stays where it is
		Document2 lamp = new Document2("Lamp", project, LengthUnit.METRE);
		Placement child = new Placement(hall, project);
		child.setEditable(lamp);
		Session3 session = new Session3("", "", child, lamp, 0, 0);
		session.setLocked(true);
		child.getRecords().add(session);
		item.addGroupItem(child);
		// there translates by 4 along x and is given to the lamp, so both the box and the lamp end
		// at x 4 once the slider moves the box there.
		geom.Matrix4 there = new geom.Matrix4();
		there.m03 = 4;
		SwingUtilities.invokeAndWait(() -> {
			box.applyTransform(new geom.Matrix4(), null, true, true, true, true);
			lamp.applyTransform(there, null, true, true, true, true);
		});

		clickTreeMenu(window, 1, "Move...");
		SliderDialog sliders = (SliderDialog) Windows.await(w -> w instanceof SliderDialog);
		List<JSlider> all = Windows.all(sliders.getContentPane(), JSlider.class);
		// The slider dialog must have exactly two sliders; setting the first to 4 is what moves
		// the box to x 4.
		assertEquals(2, all.size());
		// setValue is queued because the move it starts raises the question that
		// RoutesTest.answer(1) then answers.
		SwingUtilities.invokeLater(() -> all.get(0).setValue(4));
		RoutesTest.answer(1);
		// Two empty tasks let event-thread work that follows the answer finish before the
		// transforms are read.
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(4.0, box.getCurrentTransform().m03, 1e-6);
		assertEquals(4.0, lamp.getCurrentTransform().m03, 1e-6);
		assertTrue(session.isLocked());
		SwingUtilities.invokeAndWait(sliders::dispose);
		SwingUtilities.invokeAndWait(() -> project.closeWindow(window));
	}

	/** A row of position fields for an item with no transform yet: its fields start empty and it shows no deltas. */
	@Test
	void rowWithoutTransformHasEmptyFields() throws Exception {
		JPanel panel = new JPanel();
		Filter[] row = new Filter[1];
		// The fourth argument is the missing transform; the row must still add four components to
		// the panel.
		SwingUtilities.invokeAndWait(() -> row[0] = TimeFormat.addRow(panel, "Position", "", null, new AtomicInteger(1)));
		assertEquals("", row[0].xField.getText());
		assertEquals(4, panel.getComponentCount());
	}

	/** A checked row made by the short overload saves with its fields still empty: the values it has stay as they were. */
	@Test
	void checkRowWithEmptyFieldsSaves() throws Exception {
		AxisValue value = new AxisValue();
		value.value1 = 2f;
		// Both helpers run on the event thread; saving fills the name and enabled flag but leaves
		// value1 at 2.
		SwingUtilities.invokeAndWait(() -> TimeFormat.saveRow(TimeFormat.addCheckRow(new JPanel(), "X", 1), value));
		assertEquals("X", value.name);
		assertTrue(value.enabled);
		assertEquals(2f, value.value1);
	}
}
