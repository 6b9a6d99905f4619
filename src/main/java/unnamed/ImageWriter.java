package unnamed;

/** A writer of an entry's images, known to the record session by its name. */
public class ImageWriter {

	private final String name;

	public ImageWriter(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
