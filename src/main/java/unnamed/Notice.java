package unnamed;

/** A notice shown to the user: a text of the program by its key. */
public class Notice extends Messages {

	public Notice(String key, Object... args) {
		super(key, args);
	}
}
