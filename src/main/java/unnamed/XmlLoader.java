package unnamed;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/** Reads the parts of a scan file: its header, the bytes of its XML description, and that description. */
public final class XmlLoader {

	private XmlLoader() {
	}

	/** Reads the header; a file shorter than the header says is reported as truncated. */
	public static FileHeader readHeader(File file) throws IOException {
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			byte[] bytes = new byte[FileHeader.SIZE];
			in.readFully(bytes);
			ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ScanLoader.byteOrder);
			FileHeader header = new FileHeader(buffer.getLong(), buffer.getLong(), buffer.getLong());
			if (in.length() < header.fileLength || header.xmlOffset + header.xmlLength > header.fileLength) {
				throw new EOFException("truncated scan file: " + in.length() + " of " + header.fileLength + " bytes");
			}
			return header;
		}
	}

	/** The bytes of the XML description. */
	public static byte[] readBytes(File file, FileHeader header) throws IOException {
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			byte[] bytes = new byte[(int) header.xmlLength];
			in.seek(header.xmlOffset);
			in.readFully(bytes);
			return bytes;
		}
	}

	/** The XML description parsed; null where it is no well-formed XML. */
	public static Document parseXml(byte[] bytes) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setXIncludeAware(false);
			return factory.newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
		} catch (ParserConfigurationException | SAXException | IOException e) {
			Log.logger.error(Log.describe(e));
			return null;
		}
	}
}
