package smoothBox;

/** The kind of an image file that a loader reads. */
public enum ImageType {
	GENERIC
}
