package unnamed;

/** Whether a fade makes a view appear or disappear. */
public enum FadeDirection {
	FADE_IN, FADE_OUT
}
