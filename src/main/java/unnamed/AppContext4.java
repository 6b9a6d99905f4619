package unnamed;

/** Static access to the running program's context. */
public final class AppContext4 {

	private AppContext4() {
	}

	public static AppContext2 getApp() {
		return AppContext2.getInstance();
	}

	/** The model of an opened document: a project document is its own model. */
	public static Object createModel(BaseDocument document, Context context, FileRegistry2 registry) {
		context.setValue("document", document);
		return document;
	}

	/** The program's folders, settings and open project. */
	public static Context getContext() {
		return Context.getInstance();
	}

	/** The program. */
	public static App getInstance() {
		return App.getInstance();
	}

	/** Whether the program shows its projects in windows: once its main window is open. */
	public static boolean hasFrames() {
		return AppContext3.getMainWindow() != null;
	}

	/** The window that shows an item of the program: the main window. */
	public static java.awt.Frame frameOf(Object item) {
		return AppContext3.getMainWindow();
	}

	/** Whether the project has station layers placed in another project's frame. */
	public static boolean hasForeignStations() {
		return App.getRegistry().getLayers().stream().anyMatch(layer -> layer.getContext() != Context.getInstance());
	}
}
