package unnamed;

import java.io.DataOutputStream;

/** Writes the items of a document in binary form. */
public class ElementWriter {

	private final DataOutputStream stream;

	public ElementWriter(DataOutputStream stream) {
		this.stream = stream;
	}

	public DataOutputStream getStream() {
		return stream;
	}
}
