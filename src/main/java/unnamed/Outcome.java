package unnamed;

/** How a background build ended: it succeeded, or it was skipped (cancelled or failed). */
public enum Outcome {
	SUCCESS, SKIPPED
}
