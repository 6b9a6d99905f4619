/*
 * Checks that the timer window drives the main window's timer and that the main window's time
 * range tracks the elapsed count. After opening a main window on a temporary project, the test
 * sets a 100-millisecond step through the frame's spinners and clicks the first button. It lets
 * the count pass 300 ms and clicks the second button, then compares count and range. A click on
 * the fifth button must bring both back to zero.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TimerFrameTest {

	/** Behind the licence: the timer window sets the timer counting every 100 ms; the main window's time range follows it. */
	@Test
	void timerCountsAndTheTimeRangeFollows(@TempDir Path folder) throws Exception {
		AppContext3 context = new AppContext3();
		context.onProjectReady(Context.getInstance(), ProjectDocument.open(folder, true), new HashMap<>());
		MainFrame3 window = AppContext3.getMainWindow();
		SwingUtilities.invokeAndWait(() -> new ShowPanelAction(window, "").actionPerformed(null));
		TimerFrame timerFrame = (TimerFrame) Windows.await(w -> w instanceof TimerFrame);
		List<LengthField> fields = Windows.all(timerFrame.getContentPane(), LengthField.class);
		List<JButton> buttons = Windows.all(timerFrame.getContentPane(), JButton.class);
		SwingUtilities.invokeAndWait(() -> {
			// Field 1 carries the unit and field 0 the amount; together they make a 100 ms step.
			Windows.all(fields.get(1), JSpinner.class).get(0).setValue(TimeUnit2.MILLISECONDS.name());
			Windows.all(fields.get(0), JSpinner.class).get(0).setValue(100);
			buttons.get(0).doClick();
		});
		TimerControl timer = window.getTimer();
		// The elapsed count is polled every 20 ms, at most 100 times (about 2 s), until it reaches
		// 300 ms.
		for (int i = 0; i < 100 && timer.getElapsedMillis() < 300; i++) {
			Thread.sleep(20);
		}
		long[] seen = new long[2];
		SwingUtilities.invokeAndWait(() -> buttons.get(1).doClick());
		// Both values are read in one event-thread task, so the count and the range come from the
		// same moment.
		SwingUtilities.invokeAndWait(() -> {
			seen[0] = timer.getElapsedMillis();
			seen[1] = window.getRangeEnd() - window.getRangeStart();
		});
		// The count moves in whole steps, so it is a multiple of 100, for example 300 or 400.
		assertTrue(seen[0] >= 300 && seen[0] % 100 == 0);
		assertEquals(seen[0], seen[1]);

		// stop: the count goes back to 0, and so does the range
		SwingUtilities.invokeAndWait(() -> buttons.get(4).doClick());
		assertEquals(0, timer.getElapsedMillis());
		assertEquals(0, window.getRangeEnd() - window.getRangeStart());
		SwingUtilities.invokeAndWait(() -> window.getController().closeWindow(window));
	}
}
