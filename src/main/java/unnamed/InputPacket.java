package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** A model stream read from memory, which knows how far it is read and can look one byte ahead. */
public class InputPacket extends DataInputStream {

	private final Buffer buffer;

	public InputPacket(InputStream in) {
		this(new Buffer(readAll(in)));
	}

	private static byte[] readAll(InputStream in) {
		try {
			return in.readAllBytes();
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	private InputPacket(Buffer buffer) {
		super(buffer);
		this.buffer = buffer;
	}

	/** The number of bytes read. */
	public long getPosition() {
		return buffer.position();
	}

	/** The next byte, not read; -1 at the end. */
	public int peek() {
		buffer.mark(1);
		int next = buffer.read();
		buffer.reset();
		return next;
	}

	private static final class Buffer extends ByteArrayInputStream {

		Buffer(byte[] data) {
			super(data);
		}

		long position() {
			return pos;
		}
	}
}
