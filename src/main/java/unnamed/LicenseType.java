package unnamed;

/** The licensing systems a licence of the program can be held under. */
public enum LicenseType {
	/** A licence key activated for the machine on the licence server (see CryptlexHelper). */
	CRYPTLEX
}
