package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import geom.Point3;
import geom.Point32;

/**
 * Writes and reads the header of a model stream, and records a document as a stream; writes and reads the points of
 * the items' attribute lines ("x y z").
 */
public final class ElementRecorder {

	/** The header's values, under the keys its reader looks them up by (the title last). */
	private static final String[] HEADER_KEYS = { TreeLoader.KEY_TITLE_A, TreeLoader.KEY_TITLE_B, TreeLoader.KEY_TITLE_C,
			TreeLoader.KEY_TITLE_D, TreeLoader.KEY_TITLE_E };

	private static int state;

	private ElementRecorder() {
	}

	/** The number of readers started with a console open. */
	public static int getState() {
		return state;
	}

	public static void setState(int value) {
		state = value;
	}

	/** The mode readers start in: 0 until one was started with a console open. */
	public static int getMode() {
		return state;
	}

	/**
	 * Writes a stream's header: its name, type, source, options and title, then its nodes (the documents given, none
	 * when null) and whether the number of elements that follow is known (when it is more than 0).
	 */
	public static void record(String name, String type, int elementCount, String title, List<Document2> nodes, String source,
			String options, AppContext2 context, DataWriter out, String fileName) {
		try {
			String[] values = { Checks.isEmpty(name) ? String.valueOf(fileName) : name, type, source, options, title };
			out.writeInt(values.length);
			for (String value : values) {
				out.writeUTF(value == null ? "" : value);
			}
			out.writeInt(nodes == null ? 0 : nodes.size());
			if (nodes != null) {
				for (Document2 node : nodes) {
					node.writeNodeInfo(out);
				}
			}
			out.writeBoolean(elementCount > 0);
			if (elementCount > 0) {
				out.writeInt(elementCount);
			}
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** The header of a stream, or null (reported to the log) when it can't be read. */
	public static Context2 readHeader(InputPacket in, ProgressLog log) {
		try {
			Context2 header = new Context2();
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				String value = in.readUTF();
				if (i < HEADER_KEYS.length) {
					header.put(HEADER_KEYS[i], value);
				}
			}
			return header;
		} catch (IOException e) {
			log.error(e);
			return null;
		}
	}

	/**
	 * A document as a stream: a header, then its record and those of the documents and elements under it. The
	 * attachment, when there is one, is kept by the document's part, not in the stream.
	 */
	public static byte[] record(Document2 document, boolean withChildren, boolean withElements, boolean compressed, byte[] attachmentData,
			String attachmentInfo) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataWriter out = new DataWriter(bytes);
		record(document.getName(), "", 0, document.getName(), null, "", "", null, out, document.getName());
		document.writeTree(new ElementWriter().output(out), withChildren, withElements);
		out.flush();
		return bytes.toByteArray();
	}

	public static String formatPoint(Point32 point) {
		return point.x + " " + point.y + " " + point.z;
	}

	/** The point of the text; a point given relative to a base file is read as it stands. */
	public static Point3 parsePoint(String text, Path base) {
		String[] parts = text.trim().split("\\s+");
		return new Point3(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
	}
}
