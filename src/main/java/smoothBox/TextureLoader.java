package smoothBox;

/** Loads the images that textures are made of. */
public class TextureLoader {

	public static final TextureLoader instance = new TextureLoader();

	/** Reads the loader's image. */
	public TextureData load(ImageLoader loader) {
		return new TextureData(loader.read());
	}
}
