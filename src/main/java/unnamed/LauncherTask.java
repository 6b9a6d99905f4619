package unnamed;

/** Opens the window that a launcher starts: the small main window on new tree data; from MainWindow's own start (no launcher), the feature window. */
class LauncherTask extends MainWindowTask {

	final Launcher2 owner;

	LauncherTask(Launcher2 owner) {
		super(new TreeNodeData());
		this.owner = owner;
	}

	LauncherTask() {
		this(null);
	}

	@Override
	public void run() {
		if (owner != null) {
			super.run();
			return;
		}
		MainWindow window = new MainWindow();
		window.buildColumnModel();
		window.setVisible(true);
	}
}
