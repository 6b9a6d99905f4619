package unnamed;

/** How far a project's publication has gone: designed, built (compiled) into the output folder, or published. */
public enum PublishStage {
	DESIGN, COMPILED, PUBLISHED;

	/** The stage's name as shown to the user. */
	public String getLabel() {
		return Messages.get(name());
	}
}
