package unnamed;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/** Reads a section's samples in order from a scan file; a file that ends early is reported as truncated. */
public class Cursor2 implements Closeable {

	private final Section2 section;

	private final DataInputStream in;

	private final byte[] record;

	/** The samples read so far. */
	public long readCount;

	public Cursor2(File file, Section2 section, long dataOffset) throws IOException {
		this.section = section;
		this.record = new byte[8 * section.columns.size()];
		this.in = new DataInputStream(new BufferedInputStream(new FileInputStream(file), 1 << 16));
		try {
			in.skipNBytes(dataOffset + section.fileOffset);
		} catch (IOException | RuntimeException e) {
			in.close();
			throw e;
		}
	}

	/** Releases the file; a caller that stops before the last sample closes the cursor. */
	@Override
	public void close() throws IOException {
		in.close();
	}

	public boolean hasMore() {
		return readCount < section.sampleCount;
	}

	private double[] read() throws IOException {
		try {
			in.readFully(record);
		} catch (java.io.EOFException e) {
			in.close();
			throw new java.io.EOFException("truncated scan file: " + readCount + " of " + section.sampleCount + " samples");
		}
		ByteBuffer buffer = ByteBuffer.wrap(record).order(ScanLoader.byteOrder);
		double[] values = new double[section.columns.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = buffer.getDouble();
		}
		if (++readCount == section.sampleCount) {
			in.close();
		}
		return values;
	}

	/** The next sample; an error past the last one. */
	public Sample2 nextSample() throws IOException {
		if (!hasMore()) {
			throw new IOException("no more samples");
		}
		return new Sample2(section.columns, read());
	}

	/** The next samples, as many as asked or as remain. */
	public Frame2 nextFrame(int size) throws IOException {
		int count = (int) Math.max(0, Math.min(size, section.sampleCount - readCount));
		double[][] values = new double[count][];
		for (int i = 0; i < count; i++) {
			values[i] = read();
		}
		return new Frame2(section.columns, values, count);
	}
}
