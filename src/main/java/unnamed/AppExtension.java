package unnamed;

/** An extension of the program, installed into its context. */
public interface AppExtension {

	/** Adds the extension's behaviour to the context. */
	void install(AppContext2 context);
}
