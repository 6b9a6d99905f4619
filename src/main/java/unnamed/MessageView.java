package unnamed;

/** Where a reader shows its messages and errors. */
public interface MessageView {

	void error(Throwable error);

	void message(EventKind kind, String text);

	void report(Messages message);
}
