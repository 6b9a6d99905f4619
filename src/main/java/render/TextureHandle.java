package render;

import org.jogamp.java3d.ImageComponent;
import org.jogamp.java3d.ImageComponent2D;
import org.jogamp.java3d.Texture;
import org.jogamp.java3d.Texture2D;

/** A texture made from an image source, loaded when first needed and held by a resource owner. */
public class TextureHandle {

	private final ImageSource source;

	private Texture texture;

	private final java.util.Set<ResourceOwner<Texture>> holders = new java.util.HashSet<>();

	TextureHandle(ImageSource source) {
		this.source = source;
	}

	public boolean isLoaded() {
		return texture != null;
	}

	/** Holds the texture for the owner. */
	public TextureHandle acquire(ResourceOwner<Texture> owner) {
		owner.add(this);
		holders.add(owner);
		return this;
	}

	/** Lets the owner's hold go; the texture is dropped when no owner holds it. */
	public void release(ResourceOwner<Texture> owner) {
		if (owner.remove(this)) {
			holders.remove(owner);
			if (holders.isEmpty()) {
				texture = null;
			}
		}
	}

	/** Makes the texture from the source's image. */
	public TextureHandle load() {
		java.awt.image.BufferedImage image = source.getImage();
		Texture2D made = new Texture2D(Texture.BASE_LEVEL, Texture.RGBA, image.getWidth(), image.getHeight());
		made.setImage(0, new ImageComponent2D(ImageComponent.FORMAT_RGBA, image));
		texture = made;
		return this;
	}

	/** Makes the texture now, where it is not made yet. */
	public void upload() {
		if (!isLoaded()) {
			load();
		}
	}
}
