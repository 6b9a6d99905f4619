package unnamed;

/** The facts about its user a licence carries. */
public enum UserField {
	USER_NAME,
	USER_MAIL,
	USER_COMPANY
}
