package unnamed;

/** The model the program has open: the project it works on. */
public final class ShapeModel {

	private ShapeModel() {
	}

	/** The name of the open project; null where none is open. */
	public static String getName() {
		Project3 project = Context.getInstance().getProject();
		return project == null ? null : project.getName();
	}

	/** The text the open model is shown with: its name; null where none is open. */
	public static String currentText() {
		return getName();
	}
}
