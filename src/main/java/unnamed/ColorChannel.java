package unnamed;

/** The colour channel a colour is tinted towards. */
public enum ColorChannel {
	RED, GREEN, BLUE
}
