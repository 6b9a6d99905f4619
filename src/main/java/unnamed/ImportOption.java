package unnamed;

/** Where imported files are put under the project's folder. */
public enum ImportOption {
	PROJECT_FOLDER, SUBFOLDER
}
