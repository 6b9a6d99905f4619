package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ThunkActionTest {

	/** A lambda action set on a button and on a menu item runs when either is clicked. */
	@Test
	void lambdaActionFiresFromButtonAndMenuItem() throws Exception {
		AtomicInteger runs = new AtomicInteger();
		ThunkAction action = runs::incrementAndGet;
		SwingUtilities.invokeAndWait(() -> {
			new JButton(action).doClick();
			new JMenuItem(action).doClick();
		});
		assertEquals(2, runs.get());
	}
}
