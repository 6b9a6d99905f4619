package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class BackgroundTasksTest {

	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * While a wait dialog shows, a delayed task runs to its end with its progress in the panel; a paused one makes no
	 * progress until resumed, and the panel's cancel button stops it.
	 */
	@Test
	void delayedTaskShowsProgressPausesAndCancels() throws Exception {
		ProgressPanel[] panel = new ProgressPanel[1];
		WaitDialog[] wait = new WaitDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			panel[0] = new ProgressPanel();
			wait[0] = new WaitDialog(null, false);
			wait[0].setVisible(true);
		});
		assertTrue(wait[0].isShowing());
		assertTrue(Windows.all(wait[0].getContentPane(), JProgressBar.class).get(0).isIndeterminate());

		DelayedProgressTask done = new DelayedProgressTask(panel[0], 10, 5, null, 0);
		done.execute();
		assertEquals(50, done.get());
		await(() -> panel[0].getProgress() == 100);
		SwingUtilities.invokeAndWait(wait[0]::dispose);

		DelayedProgressTask paused = new DelayedProgressTask(panel[0], 100, 50, null, 0);
		paused.setPaused(true);
		panel[0].setProgressValue(0);
		paused.execute();
		Thread.sleep(400);
		assertEquals(0, panel[0].getProgress());
		paused.setPaused(false);
		await(() -> panel[0].getProgress() > 0);
		SwingUtilities.invokeAndWait(panel[0].getActionButton()::doClick);
		await(paused::isDone);
		assertTrue(paused.isCancelled());
		assertTrue(panel[0].getProgress() < 100);
	}

	/** A progress panel that disposes its window on close, in a dialog made with no owner, disposes the dialog's frame and so the dialog. */
	@Test
	void progressPanelDisposesTheFrameOfADialogWithNoOwner() throws Exception {
		JDialog dialog = new JDialog();
		ProgressPanel panel = new ProgressPanel();
		SwingUtilities.invokeAndWait(() -> {
			dialog.add(panel);
			dialog.pack();
			panel.setDisposeOnClose(true);
		});
		SwingUtilities.invokeAndWait(panel::disposeWindow);
		assertFalse(dialog.isDisplayable());
	}

	/** The state task keeps its value in the program's settings and the memory check removes it, each to 100 in the panel. */
	@Test
	void stateTasksKeepAndRemoveInTheSettings() throws Exception {
		ProgressPanel panel = new ProgressPanel();
		SettingsStore settings = new AppContext3().getConfig();
		SavedStateTask save = new SavedStateTask("last", settings, panel);
		save.execute();
		save.get();
		assertEquals("last", settings.getValue("last"));
		await(() -> panel.getProgress() == 100);

		panel.setProgressValue(0);
		MemoryCheckTask check = new MemoryCheckTask("last", settings, panel);
		check.execute();
		check.get();
		assertNull(settings.getValue("last"));
		await(() -> panel.getProgress() == 100);
	}

	/** The set task hands its items to its applier; the random worker reaches full progress. */
	@Test
	void setTaskAppliesAndRandomWorkerCompletes() throws Exception {
		CopyOnWriteArrayList<Object> applied = new CopyOnWriteArrayList<>();
		SetApplyTask apply = new SetApplyTask(null, (items, notify) -> {
			if (notify) {
				applied.addAll(items);
			}
		}, Set.of("a"));
		apply.execute();
		assertEquals(0, apply.get());
		assertEquals(java.util.List.of("a"), applied);

		RandomProgressWorker worker = new RandomProgressWorker("", null);
		worker.execute();
		worker.get();
		assertEquals(100, worker.getProgress());
	}
}
