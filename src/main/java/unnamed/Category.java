package unnamed;

/** The kinds of findings the checks of a directory load report. */
public enum Category {
	LINECHECK_STATE_MISSING,
	EQUIPMENTCHECK_DUPLICATED
}
