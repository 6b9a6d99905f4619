package unnamed;

/** The ways a scan's patch is made; each keeps its own patch settings. */
public enum PatchMode {
	VIRTUAL, DISABLED, DEMO_PATCH, DEMO_HQ_FLATTEN, AUGMENT;

	/** The mode's name as shown to the user. */
	public String getTitle() {
		return Messages.get(name());
	}
}
