package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.EOFException;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class ScanLoaderTest {

	private static final String XML = "<e57Root><data3D><vectorChild>"
			+ "<points fileOffset='0' recordCount='3'><cartesianX/><cartesianY/><cartesianZ/><intensity/></points>"
			+ "<pose><rotation><w>1</w><x>0</x><y>0</y><z>0</z></rotation><translation><x>1.5</x><y>2</y><z>-3</z></translation></pose>"
			+ "<indexBounds><rowMaximum>0</rowMaximum><columnMaximum>2</columnMaximum></indexBounds>"
			+ "</vectorChild></data3D></e57Root>";

	/** A scan file: the header, three samples of four columns, then the XML description. */
	static byte[] scanFile() {
		byte[] xml = XML.getBytes(StandardCharsets.UTF_8);
		int data = 3 * 4 * 8;
		ByteBuffer buffer = ByteBuffer.allocate(FileHeader.SIZE + data + xml.length).order(ByteOrder.LITTLE_ENDIAN);
		buffer.putLong(buffer.capacity()).putLong(FileHeader.SIZE + data).putLong(xml.length);
		for (int i = 0; i < 3; i++) {
			buffer.putDouble(i).putDouble(10 + i).putDouble(20 + i).putDouble(i / 2.0);
		}
		buffer.put(xml);
		return buffer.array();
	}

	/** A scan file opens; its scan, read as a channel, gives its pose, grid and samples, one by one and in frames. */
	@Test
	void opensAScanAndReadsItsSamples(@TempDir Path folder) throws Exception {
		File file = folder.resolve("room.e57").toFile();
		Files.write(file.toPath(), scanFile());
		ScanLoader loader = ScanLoader.open(file, false);
		assertNotNull(loader);

		Document xml = XmlLoader.parseXml(XmlLoader.readBytes(file, XmlLoader.readHeader(file)));
		Element scan = (Element) xml.getElementsByTagName("vectorChild").item(0);
		Channel channel = new Channel(loader, (Element) scan.getElementsByTagName("points").item(0), scan, "room", "");
		assertEquals(3, channel.sampleCount);
		assertEquals(3, channel.getPixelWidth());
		assertEquals(1, channel.getPixelHeight());
		assertEquals(1.5, channel.translation.x);
		assertEquals(1.0, channel.rotation.m00, 1e-9);
		assertTrue(channel.hasColumn(channel.columnValue));

		Sample2[] samples = loader.readSamples(channel, -1);
		assertEquals(3, samples.length);
		assertEquals(2.0, samples[2].getValue(channel.columnX).doubleValue());
		assertEquals(21.0, samples[1].getValue(channel.columnZ).doubleValue());

		List<Double> intensities = new ArrayList<>();
		long read = loader.forEachFrame(channel, frame -> {
			for (int row = 0; row < frame.sampleCount; row++) {
				intensities.add(frame.getValue(row, channel.columnValue).doubleValue());
			}
		}, 2, -1);
		assertEquals(3, read);
		assertEquals(Arrays.asList(0.0, 0.5, 1.0), intensities);
	}

	/** A truncated file is reported: the loader gives none, and a cut sample block ends the read with an error. */
	@Test
	void truncatedFileIsReported(@TempDir Path folder) throws Exception {
		byte[] whole = scanFile();
		File cut = folder.resolve("cut.e57").toFile();
		Files.write(cut.toPath(), Arrays.copyOf(whole, whole.length - 10));
		assertNull(ScanLoader.open(cut, false));

		File file = folder.resolve("room.e57").toFile();
		Files.write(file.toPath(), whole);
		ScanLoader loader = ScanLoader.open(file, false);
		Document xml = XmlLoader.parseXml(XmlLoader.readBytes(file, XmlLoader.readHeader(file)));
		Element points = (Element) xml.getElementsByTagName("points").item(0);
		points.setAttribute("recordCount", "50");
		Section2 section = new Section2(loader, points);
		assertThrows(EOFException.class, () -> loader.readSamples(section, -1));
	}

	/** The loader's own start reads the scan file its table names; with none there it stops on the missing file. */
	@Test
	void mainStopsOnAMissingFile() {
		assertThrows(IllegalArgumentException.class, () -> ScanLoader.main(new String[0]));
	}

	/** Numbers are written with the digits asked for, as the loader's point export writes them. */
	@Test
	void formatsNumbersWithTheirDigits() {
		assertEquals("1.50000", ScanLoader.formatDouble(1.5, 5));
		assertEquals("-0.05", ScanLoader.formatDouble(-0.05, 2));
	}
}
