package unnamed;

/** A status line shown while the program does something, e.g. while an exit hook runs. */
public class StatusMessage extends Messages {

	public StatusMessage(String key, Object... args) {
		super(key, args);
	}
}
