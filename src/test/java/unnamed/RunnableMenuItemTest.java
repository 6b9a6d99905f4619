package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class RunnableMenuItemTest {

	/** An entry with no action to run, or the no-op, is painted in the look's inactive menu colour. */
	@Test
	void entryWithoutActionLooksInactive() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Runnable action : new Runnable[] { null, Checks.NO_OP }) {
				RunnableMenuItem item = new RunnableMenuItem(Theme.AERO, "Open", null, action);
				new JPopupMenu().add(item).setSize(120, 20);
				Graphics2D g = new BufferedImage(120, 20, BufferedImage.TYPE_INT_ARGB).createGraphics();
				item.paint(g);
				g.dispose();
				assertEquals(UIManager.getColor("MenuItem.disabledForeground"), item.getForeground());
			}
		});
	}
}
