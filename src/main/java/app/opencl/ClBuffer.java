package app.opencl;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import com.jogamp.opencl.CLBuffer;

/** An OpenCL buffer with its host copy (an IntBuffer, FloatBuffer or ByteBuffer by the element type). */
public class ClBuffer {

	private final CLBuffer<?> buffer;

	ClBuffer(CLBuffer<?> buffer) {
		this.buffer = buffer;
	}

	CLBuffer<?> getCLBuffer() {
		return buffer;
	}

	/** The host copy of the buffer. */
	public Buffer getBuffer() {
		return buffer.getBuffer();
	}

	/** Writes the values into the host copy from its start (a byte buffer takes them as ints). */
	public void putInts(int[] values) {
		Buffer host = buffer.getBuffer();
		IntBuffer ints = host instanceof ByteBuffer ? ((ByteBuffer) host).asIntBuffer() : (IntBuffer) host;
		ints.rewind();
		ints.put(values);
		ints.rewind();
	}

	/** Writes the values into the host copy from its start (a byte buffer takes them as floats). */
	public void putFloats(float[] values) {
		Buffer host = buffer.getBuffer();
		FloatBuffer floats = host instanceof ByteBuffer ? ((ByteBuffer) host).asFloatBuffer() : (FloatBuffer) host;
		floats.rewind();
		floats.put(values);
		floats.rewind();
	}

	void release() {
		if (!buffer.isReleased()) {
			buffer.release();
		}
	}
}
