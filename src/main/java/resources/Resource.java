package resources;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** A resource found by its provider: its path, its bytes and its text. */
public class Resource {

	private final ResourceProvider provider;

	private final ResourcePath path;

	Resource(ResourceProvider provider, ResourcePath path) {
		this.provider = provider;
		this.path = path;
	}

	public ResourcePath getPath() {
		return path;
	}

	public ResourceProvider getProvider() {
		return provider;
	}

	/** Where the resource's bytes are read from. */
	public StreamSource getHandle() {
		return () -> {
			InputStream in = provider.getLoader().getResourceAsStream(path.getName());
			if (in == null) {
				throw new IOException("no resource " + path);
			}
			return in;
		};
	}

	/** The resource's content as UTF-8 text. */
	public String getText() throws IOException {
		try (InputStream in = getHandle().openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Override
	public String toString() {
		return path.toString();
	}
}
