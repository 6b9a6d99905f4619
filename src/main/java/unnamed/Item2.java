package unnamed;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.imageio.ImageIO;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An image kept in a scan file: its name, its format (attribute type, jpg or png), and where its encoded bytes lie
 * in the binary data (fileOffset from the data's start, and length).
 */
public class Item2 {

	private final ScanLoader loader;

	public final String name;

	public final ImageFormat format;

	private final long fileOffset;

	private final int length;

	public Item2(ScanLoader loader, Node node) {
		Element element = (Element) node;
		this.loader = loader;
		this.name = element.getAttribute("name");
		this.format = ImageFormat.fromFile(new File("." + element.getAttribute("type")));
		this.fileOffset = ScanLoader.parseLong(element.getAttribute("fileOffset"), "fileOffset", true);
		this.length = ScanLoader.parseInt(element.getAttribute("length"), "length", true);
	}

	/** The image decoded. */
	public BufferedImage render() throws IOException {
		byte[] bytes = new byte[length];
		try (RandomAccessFile in = new RandomAccessFile(loader.getFile(), "r")) {
			in.seek(loader.header.dataOffset + fileOffset);
			in.readFully(bytes);
		}
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
		if (image == null) {
			throw new IOException("no image: " + name);
		}
		return image;
	}
}
