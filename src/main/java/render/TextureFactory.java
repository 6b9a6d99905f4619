package render;

/** Makes the textures of image sources. */
public final class TextureFactory {

	public static final TextureFactory INSTANCE = new TextureFactory();

	private TextureFactory() {
	}

	public TextureHandle createHandle(ImageSource source) {
		return new TextureHandle(source);
	}
}
