package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Taskbar;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class ColorsTest {

	/** The taskbar progress is set where the platform shows it, and reported as not set where it does not. */
	@Test
	void taskbarProgressIsSetOnlyWhereThePlatformShowsIt() {
		JFrame frame = new JFrame();
		try {
			boolean shown = Taskbar.isTaskbarSupported() && Taskbar.getTaskbar().isSupported(Taskbar.Feature.PROGRESS_STATE_WINDOW)
					&& Taskbar.getTaskbar().isSupported(Taskbar.Feature.PROGRESS_VALUE_WINDOW);
			assertEquals(shown, Colors.setTaskbarProgress(frame, 50f));
		} finally {
			frame.dispose();
		}
	}
}
