package unnamed;

/** Starts the entry editor on an entry of a project of its own. */
class AppLauncher3 implements Runnable {

	@Override
	public void run() {
		Project3 project = AppLauncher2.newProject();
		Entry entry = new Entry("1");
		project.addEntry(entry);
		new EntryEditor(project, entry);
	}
}
