package unnamed;

/** What the program shows: its main image project and the project being worked on. */
public class Scene {

	private final ImageProject mainProject;

	private ImageProject currentProject;

	public Scene(ImageProject mainProject) {
		this.mainProject = mainProject;
		this.currentProject = mainProject;
	}

	public ImageProject getMainProject() {
		return mainProject;
	}

	public ImageProject getCurrentProject() {
		return currentProject;
	}

	public void setCurrentProject(ImageProject project) {
		this.currentProject = project;
	}
}
