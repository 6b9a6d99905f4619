/*
 * Checks that a CommandFrame passes a button's action command to the handler's registered action
 * and has an icon, and that the handler's popup follows the frame when it moves. Swing objects are
 * built and read on the event thread, and one-element arrays carry them out of the lambdas.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class CommandFrameTest {

	@Test
	void forwardsCommandsAndKeepsThePopupInPlace() throws Exception {
		CallHandler handler = new CallHandler();
		List<String> run = new ArrayList<>();
		handler.register("open", () -> run.add("open"));
		CommandFrame[] frame = new CommandFrame[1];
		HandlerPopup[] popup = new HandlerPopup[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new CommandFrame(handler, "Main");
			JButton open = new JButton("Open");
			open.setActionCommand("open");
			open.addActionListener(frame[0]);
			frame[0].add(open);
			frame[0].setBounds(50, 50, 400, 300);
			frame[0].setVisible(true);
			open.doClick();
			popup[0] = new HandlerPopup(frame[0], new JLabel("info"));
			handler.setPopup(popup[0]);
			popup[0].setVisible(true);
		});
		assertNotNull(frame[0].getIconImage());
		assertEquals(List.of("open"), run);
		// let the windows settle where they were shown before the frame moves
		Windows.await(w -> w == popup[0]);
		Thread.sleep(500);
		// The empty task runs only after every event queued before it, so the popup's first
		// placement is done.
		SwingUtilities.invokeAndWait(() -> { });

		SwingUtilities.invokeAndWait(() -> frame[0].setLocation(200, 150));
		Point expected = null;
		// Polls up to 100 times, 50 ms apart, and reads both points in one event-thread task so
		// they agree; expected keeps the last reading even if the loop runs out.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(50);
			Point[] now = new Point[2];
			SwingUtilities.invokeAndWait(() -> {
				now[0] = handler.getPopupLocation();
				now[1] = popup[0].getLocation();
			});
			expected = now[0];
			if (frame[0].getY() == 150 && expected.equals(now[1])) {
				break;
			}
		}
		assertEquals(expected, popup[0].getLocation());
		// The popup sits 8 pixels below the frame's inner top: with a top inset of 30 its y is 150
		// + 30 + 8 = 188.
		assertEquals(150 + frame[0].getInsets().top + 8, expected.y);
		SwingUtilities.invokeAndWait(frame[0]::dispose);
	}
}
