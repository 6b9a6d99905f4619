package unnamed;

/**
 * The fixed header at the start of a scan file: the file's length, where its XML description lies, and where its
 * binary data starts (right after the header).
 */
public class FileHeader {

	/** The header's size in bytes: three little-endian longs. */
	public static final int SIZE = 24;

	public final long fileLength;

	public final long xmlOffset;

	public final long xmlLength;

	public final long dataOffset = SIZE;

	public FileHeader(long fileLength, long xmlOffset, long xmlLength) {
		this.fileLength = fileLength;
		this.xmlOffset = xmlOffset;
		this.xmlLength = xmlLength;
	}
}
