package unnamed;

import java.io.IOException;

/** Reads the records of a model stream: a document's record gives a group element, a part's record a part element. */
public final class ElementReader {

	private ElementReader() {
	}

	/**
	 * The next element of the stream, or null at its end. The writer's markers before and after a record are passed
	 * over: a marker is a record's when a record follows it.
	 */
	public static ElementSink read(InputPacket packet, BaseDocument document, String sourceName, String sourceType, boolean oldFormat)
			throws IOException {
		skipMarkers(packet, false);
		int tag = packet.peek();
		if (tag < 0) {
			return null;
		}
		packet.readByte();
		ModelElement element;
		if (tag == ModelElement.DOCUMENT_TAG) {
			long id = packet.readLong();
			int parentId = packet.readInt();
			element = new ModelElement(ModelElement.GROUP, packet.readUTF());
			element.setId(id);
			element.setParentId(parentId, false);
			element.setColor(ModelElement.readColor(packet), false, false);
			element.prepare();
		} else if (tag == ModelElement.ELEMENT_TAG) {
			element = ModelElement.read(packet);
		} else {
			throw new IOException(String.valueOf(tag));
		}
		skipMarkers(packet, true);
		return element;
	}

	/** Reads the markers up to the next record; after a record, only those that no record follows. */
	private static void skipMarkers(InputPacket packet, boolean trailing) throws IOException {
		while (packet.available() > 0) {
			int next = packet.peek();
			if (next == ModelElement.DOCUMENT_TAG || next == ModelElement.ELEMENT_TAG) {
				return;
			}
			packet.mark(Integer.MAX_VALUE);
			packet.readUTF();
			int after = packet.peek();
			if (trailing && (after == ModelElement.DOCUMENT_TAG || after == ModelElement.ELEMENT_TAG)) {
				packet.reset();
				return;
			}
		}
	}
}
