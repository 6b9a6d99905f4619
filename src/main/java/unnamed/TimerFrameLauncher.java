package unnamed;

/** Starts the timer window of a main window on a project of its own (the main window itself is not shown). */
class TimerFrameLauncher implements Runnable {

	@Override
	public void run() {
		MainFrame3 window = new MainFrame3(new CallHandler(), "", AppLauncher2.newProject());
		new ShowPanelAction(window, "").actionPerformed(null);
	}
}
