package resources;

/** The program's resources, found by path through the provider of their root. */
public enum ResourceManager {
	INSTANCE;

	private final ResourceProvider provider = new ResourceProvider();

	public Resource resolve(ResourcePath path) {
		return provider.lookup(path);
	}
}
