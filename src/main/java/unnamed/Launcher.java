package unnamed;

/** A start of the program: creates its processor (the context it runs in), runs it, and acts on the result. */
public abstract class Launcher {

	/** Runs a start with the command line's arguments. */
	public static void launch(Launcher launcher, String[] args) {
		AppContext3 context = launcher.createProcessor(args);
		ExitCode result = launcher.execute(context, args);
		Log.logger.info("exit: " + result);
		launcher.onResult(result);
	}

	protected abstract void onResult(ExitCode result);

	protected abstract AppContext3 createProcessor(String[] args);

	protected abstract ExitCode execute(AppContext2 context, String[] args);
}
