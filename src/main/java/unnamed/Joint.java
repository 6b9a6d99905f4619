package unnamed;

/** The station an image was taken from, known by its id. */
public class Joint {

	private final String id;

	public Joint(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Joint && id.equals(((Joint) other).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
