/*
 * Starts four windows through their own main methods, then waits for each to appear on screen. The
 * value picker is a panel, so its window is found by searching each window for a showing
 * ValuePickerPanel.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class StartsTest {

	/** The route editors, the item list and the box picker each start their window from their own main. */
	@Test
	void eachMainStartsItsWindow() throws Exception {
		WaypointEditor.main(new String[0]);
		PositionEditor.main(new String[0]);
		ItemListDialog.main(new String[0]);
		ValuePickerPanel.main(new String[0]);
		Window[] shown = {
				Windows.await(w -> w instanceof WaypointEditor),
				Windows.await(w -> w instanceof PositionEditor),
				Windows.await(w -> w instanceof ItemListDialog),
				Windows.await(w -> !Windows.all(w, ValuePickerPanel.class).isEmpty() && Windows.all(w, ValuePickerPanel.class).get(0).isShowing())};
		for (Window window : shown) {
			assertTrue(window.isShowing());
		}
		// Every open window is disposed, not only the four above, and the disposals are queued on
		// the event thread without waiting.
		for (Window window : Window.getWindows()) {
			SwingUtilities.invokeLater(window::dispose);
		}
	}
}
