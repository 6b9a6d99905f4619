package unnamed;

/** Takes the arguments of the actions bound to it: applies one, or handles it as a command. */
interface BuildFlags {

	void apply(Argument argument);

	void handle(Argument command);
}
