package unnamed;

import java.util.function.Supplier;

/** Chooses the processor a start runs in from its command line. */
public final class ProcessorFactory {

	private ProcessorFactory() {
	}

	/** The console processor where the arguments ask for it; null for the desktop one. */
	public static Supplier<? extends AppContext3> toggleFile(String[] args) {
		return ConsoleUi.createIfMatches(args);
	}
}
