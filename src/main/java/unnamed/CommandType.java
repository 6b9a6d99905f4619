package unnamed;

/** The commands a view sends to its host window; a question asks whether a step may go ahead. */
public enum CommandType {
	SET_POV_PANEL(false), BEFORE_SET_POV_PANEL(true), AFTER_CHANGE_LOCATOR_IN_CURRENT_WINDOW(false), BEFORE_CLOSE_POV_WINDOW(true),
	CLOSE_POV_WINDOW(false), SWITCH_LOCATOR_SCANUHDMODE(false);

	private final boolean question;

	CommandType(boolean question) {
		this.question = question;
	}

	public boolean isQuestion() {
		return question;
	}
}
