package resources;

import java.nio.file.Path;

/** A resource's path under its root. */
public final class ResourcePath {

	private final ResourceRoot root;

	private final Path path;

	private ResourcePath(ResourceRoot root, Path path) {
		this.root = root;
		this.path = path;
	}

	public static ResourcePath of(ResourceRoot root, Path path) {
		return new ResourcePath(root, path);
	}

	public ResourceRoot getRoot() {
		return root;
	}

	/** The path as the class path names it (forward slashes). */
	public String getName() {
		return path.toString().replace('\\', '/');
	}

	/** Whether the resource is kept as text (an SVG or XML file), read through its text rather than its stream. */
	public boolean isTextBacked() {
		String name = getName().toLowerCase();
		return name.endsWith(".svg") || name.endsWith(".xml");
	}

	@Override
	public String toString() {
		return root + ":" + getName();
	}
}
