package unnamed;

import java.io.PrintStream;

/** The program's console: where status lines go when a console is attached (none by default). */
public final class Console2 {

	private static PrintStream active;

	private Console2() {
	}

	/** The attached console, or null. */
	public static PrintStream getActive() {
		return active;
	}

	/** The sink that reports are echoed to, or null; it is the attached console. */
	public static PrintStream getSink() {
		return active;
	}

	/** Sends a line to the attached console, if any. */
	public static void post(String line) {
		if (active != null) {
			active.println(line);
		}
	}

	/** Prints a line on standard output. */
	public static void print(String line) {
		System.out.println(line);
	}

	public static PrintStream getConsole() {
		return getActive();
	}

	private static final javax.swing.undo.UndoManager undoManager = new javax.swing.undo.UndoManager();

	/** The program's undo manager. */
	public static javax.swing.undo.UndoManager getUndoManager() {
		return undoManager;
	}

	/** Opaque guard read by some views: their real path runs with no (null) instance. */
	public static Object getInstance() {
		return null;
	}

	public static PrintStream active() {
		return getActive();
	}

	/** Opaque guard read by some views: their real path runs with no handler. */
	public static Object getHandler() {
		return null;
	}

	/** Opaque guard read by the folder listing: its real path runs with no (null) console. */
	public static Console2[] current() {
		return null;
	}

	/** Opaque guard read by the filter panels: their real path runs with no (null) writer. */
	public static Object getWriter() {
		return null;
	}

	/** Opaque guard read by pages: their real path runs with no (null) sink. */
	public static Object getDebugSink() {
		return null;
	}

	/** Opaque input read by the panorama tools; the real path runs with none (null). */
	public static String takeInput() {
		return null;
	}
}
