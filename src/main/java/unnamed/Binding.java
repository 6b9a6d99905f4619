package unnamed;

/** A settings control's two ways: loading it from the settings and storing it into them. */
public class Binding {

	private final Runnable loader;

	private final Runnable storer;

	public Binding(Runnable loader, Runnable storer) {
		this.loader = loader;
		this.storer = storer;
	}

	public void load() {
		loader.run();
	}

	public void store() {
		storer.run();
	}
}
