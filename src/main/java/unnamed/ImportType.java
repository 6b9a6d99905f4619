package unnamed;

/** The kinds of file an import reads. */
public enum ImportType {
	/** An attribute tree file. */
	ATT,
	/** A data list sheet. */
	DATAL
}
