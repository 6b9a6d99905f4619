package unnamed;

/** Opens the window that a launcher starts: the small main window on new tree data. */
class LauncherTask extends MainWindowTask {

	final Launcher2 owner;

	LauncherTask(Launcher2 owner) {
		super(new TreeNodeData());
		this.owner = owner;
	}
}
