/*
 * Writes binary values through DataOutputStream, either to a file through a buffer or to a stream
 * the caller supplies.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** A binary data file being written. */
public class DataWriter extends DataOutputStream {

	/**
	 * Buffered: bytes reach the file only when flushed or closed.
	 */
	public DataWriter(File file) throws IOException {
		super(new BufferedOutputStream(new FileOutputStream(file)));
	}

	public DataWriter(java.io.OutputStream out) {
		super(out);
	}
}
