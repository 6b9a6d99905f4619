package unnamed;

/** Where a path panel's path lies: in the program's folder, in the project's folder, or anywhere. */
public enum PathMode {
	APPLICATION, PROJECT, CUSTOM
}
