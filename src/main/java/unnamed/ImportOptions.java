package unnamed;

/** How an import runs: whether the files are copied into the project, added to the model, and replace ones of the same name. */
public class ImportOptions {

	public final boolean copy;
	public final boolean register;
	public final boolean replace;

	public ImportOptions(boolean copy, boolean register, boolean replace) {
		this.copy = copy;
		this.register = register;
		this.replace = replace;
	}
}
