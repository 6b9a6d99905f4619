package unnamed;

/** Where an editor works: the main window, the project it edits and the program's context. */
public interface EditorContext {

	MainFrame3 getMainFrame();

	Project3 getProject();

	AppContext2 getAppContext();
}
