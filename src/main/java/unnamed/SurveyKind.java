package unnamed;

/** The kinds of survey a project document can be saved under. */
public enum SurveyKind {
	MY_SURVEY
}
