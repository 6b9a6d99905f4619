package unnamed;

/** How an item is put into a view: kept with the project, shown only for a while, open to picking. */
public class RenderOptions {

	private boolean persistent;
	private boolean temporary;
	private boolean selectable;

	public RenderOptions(boolean persistent, boolean temporary, boolean selectable) {
		this.persistent = persistent;
		this.temporary = temporary;
		this.selectable = selectable;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	public boolean isTemporary() {
		return temporary;
	}

	public void setTemporary(boolean temporary) {
		this.temporary = temporary;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}
}
