package resources;

/** Finds the resources of a root: those of the program's package on its class path. */
public class ResourceProvider {

	ClassLoader getLoader() {
		return ResourceProvider.class.getClassLoader();
	}

	public Resource lookup(ResourcePath path) {
		return new Resource(this, path);
	}
}
