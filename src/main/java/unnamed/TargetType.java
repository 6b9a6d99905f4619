package unnamed;

/** What a project is published for: none yet, a folder on this machine, or a web server. */
public enum TargetType {
	NONE, LOCAL, WEB;

	/** The type's name as shown to the user. */
	public String getLabel() {
		return Messages.get(name());
	}
}
