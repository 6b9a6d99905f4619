package unnamed;

/** Static access to the running program's context. */
public final class AppContext4 {

	private AppContext4() {
	}

	public static AppContext2 current() {
		return AppContext2.current();
	}

	public static AppContext2 getApp() {
		return AppContext2.getInstance();
	}

	/** The model of an opened document: a project document is its own model. */
	public static Object createModel(BaseDocument document, Context context, FileRegistry2 registry) {
		context.setValue("document", document);
		return document;
	}

	/** The bus the program's events are published on. */
	public static EventHub getEventBus() {
		return EventHub.getInstance();
	}

	/** The program's folders, settings and open project. */
	public static Context getContext() {
		return Context.getInstance();
	}

	/** Whether a model source is read into the project of the options: one of another project is not. */
	public static boolean supports(ModelSource source, BaseDocument options) {
		return options == null || source.getConfig() == null || source.getConfig() == options;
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

	/** The project a model source's data belongs to: the project open in the main window; none without a source. */
	public static Project2 getProject(ModelSource source) {
		return source == null ? null : App.getCurrentProject();
	}

	/** A point of one document's coordinates in another's (through world coordinates). */
	public static geom.Point3 transform(geom.Point3 point, BaseDocument from, BaseDocument to) {
		if (from == to) {
			return new geom.Point3(point);
		}
		geom.Point3 world = from == null ? new geom.Point3(point) : from.toModelCoordinates(point.x, point.y, point.z, true);
		return Project2.toLocal(world, to);
	}

	/** The project the items are placed in. */
	public static Project2 getScene() {
		return Workspace.getInstance().getProject();
	}

	/** The application's part of a type: the project open in the main window where it is of the type, else null. */
	public static <T> T lookup(Application application, Class<T> type) {
		Project2 project = App.getCurrentProject();
		return type.isInstance(project) ? type.cast(project) : null;
	}
}
