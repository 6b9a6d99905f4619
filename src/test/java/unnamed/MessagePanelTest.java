/*
 * Opens the message panel from the Docks menu, then checks that it sits inside the selector's list
 * panel, that it is registered with the view controller, how its item list changes, how its title
 * is cut, and that its primary button hides and unregisters it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MessagePanelTest {

	/** From the main window's Docks menu the message panel is listed in a selector; it keeps its items, cuts its title and is dismissed through the view controller. */
	@Test
	void listsMessageAndDismissesIt(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		AppContext3 context = new AppContext3();
		context.onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		JMenu docks = Windows.all(window.getJMenuBar(), JMenu.class).stream().filter(m -> m.getText().equals("Docks")).findFirst().get();
		// The message panel is reached by position, the fourth item of Docks.
		JMenuItem messages = docks.getItem(3);
		SwingUtilities.invokeLater(messages::doClick);
		Window dialog = Windows.await(w -> w instanceof JDialog && !Windows.all(w, SelectorPanel.class).isEmpty());
		MessagePanel panel = Windows.all(dialog, MessagePanel.class).get(0);
		SelectorPanel selector = Windows.all(dialog, SelectorPanel.class).get(0);
		assertTrue(SwingUtilities.isDescendingFrom(panel, selector.getListPanel()));
		assertTrue(context.getViewController().getViews().contains(panel));

		List<String> before = List.copyOf(panel.getItems());
		panel.addItems(new String[] { "north", "south" });
		panel.addItem("east");
		panel.removeItems(new String[] { "north" });
		panel.addItems(new String[0]);
		// Worked through: north and south are added, east is added, north is removed and the empty
		// array adds nothing, so the list grows by exactly two.
		assertEquals(before.size() + 2, panel.getItems().size());
		assertTrue(panel.getItems().containsAll(List.of("south", "east")));

		SwingUtilities.invokeAndWait(() -> panel.setTitle("a title of more than twenty-five letters"));
		// The title is upper-cased and cut to its first 24 characters: "A TITLE OF MORE THAN TWE"
		// is 24 long.
		assertEquals("A TITLE OF MORE THAN TWE", panel.getTitle());

		// The click runs on the event thread; afterwards the panel is hidden and no longer among
		// the controller's views.
		SwingUtilities.invokeAndWait(() -> panel.getPrimaryButton().doClick());
		assertFalse(panel.isVisible());
		assertFalse(context.getViewController().getViews().contains(panel));
		SwingUtilities.invokeAndWait(dialog::dispose);
		SwingUtilities.invokeAndWait(() -> project.closeWindow(window));
	}
}
