package unnamed;

/** The state of a project's archive view: its archive, whether it is busy, and who hears of its changes. */
public class ArchiveViewModel {

	private final Archive archive;

	private volatile boolean busy;

	private Object listener;

	ArchiveViewModel(ChangeCheck check) {
		archive = new Archive(check);
	}

	public Archive getArchive() {
		return archive;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public boolean isBusy() {
		return busy;
	}

	public void setListener(Object listener) {
		this.listener = listener;
	}

	public Object getListener() {
		return listener;
	}
}
