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

	/** Whether a model source is read into the project of the options: one of another project is not. */
	public static boolean supports(ModelSource source, BaseDocument options) {
		return options == null || source.getConfig() == null || source.getConfig() == options;
	}

	/** The program, which knows its open project. */
	public static App getInstance() {
		return App.getInstance();
	}
}
