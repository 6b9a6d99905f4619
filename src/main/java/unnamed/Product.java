package unnamed;

/** The products a licence can be issued for. */
public enum Product {
	MYSURVEYPROJECT,
	MYSURVEYADMIN,
	MYSURVEYAPPLICATION;

	/** The prefix of the names of this product's licence files. */
	public String getFilePrefix() {
		return name().toLowerCase();
	}
}
