package unnamed;

/** Static access to the running program's context. */
public final class AppContext4 {

	private AppContext4() {
	}

	public static AppContext2 getInstance() {
		return AppContext2.getInstance();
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

	/** The program's folders, settings and open project. */
	public static Context getContext() {
		return Context.getInstance();
	}
}
