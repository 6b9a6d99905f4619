package unnamed;

/** How a dialog is opened: a file chooser's selection, or a position dialog's use. */
public enum DialogMode {
	/** Several files are chosen to open. */
	OPEN_MULTIPLE,
	/** One file is chosen to save. */
	SAVE_ONE,
	/** One file is chosen to open. */
	OPEN_ONE,
	/** A scene object is placed freely (modeless). */
	FREE,
	/** The transform of an import is set. */
	IMPORT,
	/** The transform of an export is set. */
	EXPORT,
	/** A document is shared as it is. */
	DEFAULT,
	/** A document is shared for validation only. */
	MANDATORYVALIDATION,
	/** A document is shared as it is or for validation, as the user validates the others' documents. */
	VALIDATION
}
