package unnamed;

/** The view of an image project shown on a canvas. */
public class ProjectView {

	private final ImageProject project;

	public ProjectView(ImageProject project) {
		this.project = project;
	}

	public ImageProject getProject() {
		return project;
	}
}
