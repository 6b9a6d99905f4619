package render;

import java.util.ArrayList;
import java.util.List;

/** Holds the resources (textures, ...) in use, so that they are freed when the last user lets them go. */
public class ResourceOwner<T> {

	private final List<TextureHandle> handles = new ArrayList<>();

	public static <T> ResourceOwner<T> newOwner() {
		return new ResourceOwner<>();
	}

	synchronized void add(TextureHandle handle) {
		handles.add(handle);
	}

	synchronized boolean remove(TextureHandle handle) {
		return handles.remove(handle);
	}
}
