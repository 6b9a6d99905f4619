package unnamed;

/** The edit states of the visibility rows of a filter's settings. */
public class VisibilityFlags {

	final EditState propagate;
	final EditState transparency;

	public VisibilityFlags(EditState propagate, EditState transparency) {
		this.propagate = propagate;
		this.transparency = transparency;
	}
}
