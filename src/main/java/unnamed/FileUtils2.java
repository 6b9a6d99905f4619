package unnamed;

import java.io.PrintStream;

/** File and console helpers of the program's start. */
public final class FileUtils2 {

	private FileUtils2() {
	}

	/** The consoles attached to the program: none, or the active one. */
	public static PrintStream[] getConsoles() {
		PrintStream active = Console2.getActive();
		return active == null ? new PrintStream[0] : new PrintStream[] { active };
	}
}
