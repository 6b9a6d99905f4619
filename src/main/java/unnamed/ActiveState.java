package unnamed;

/** An on/off state that a part of the program switches, e.g. a document's background updater. */
public class ActiveState {

	private volatile boolean active;

	public ActiveState(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
