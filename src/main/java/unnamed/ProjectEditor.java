package unnamed;

/** Edits the selection of an image project; init starts it with nothing selected in the default mode. */
public class ProjectEditor {

	private final ImageProject project;

	public ProjectEditor(ImageProject project) {
		this.project = project;
	}

	public void init() {
		project.setSelection(null);
		if (project.getDocument() != null) {
			project.getDocument().setMode(Mode.DEFAULT);
		}
	}
}
