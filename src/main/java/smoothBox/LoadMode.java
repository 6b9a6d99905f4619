package smoothBox;

/** When an output's image is read: at once, or on first use. */
public enum LoadMode {
	PRELOAD, LAZY
}
