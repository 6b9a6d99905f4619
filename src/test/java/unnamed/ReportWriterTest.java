/*
 * Checks, in one test, that a report on a document holding an open three-point polygon and a fixed
 * element sink writes a report text file and a companion point file. It also checks that grouping
 * the document's sinks by key and saving them writes one surface file and one detailed file per
 * group, and that a centimetre length is formatted in metres under a French locale.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jogamp.vecmath.Point3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReportWriterTest {

	/** A surface-and-volume element of group "g". */
	private static final ElementSink PART = new ElementSink() {
		public String getName() { return "part"; }
		public String getGroupKey() { return "g"; }
		public boolean hasSurface() { return true; }
		public boolean hasVolume() { return true; }
		public List<String> getFieldNames() { return List.of("name", "area"); }
		public void writeTo(Writer writer) throws IOException { writer.write("part\t2.5\n"); }
		public void writeTo(DataWriter writer, Placement placement) throws IOException { writer.writeUTF("part"); }
		public void writeDetail(Writer writer) throws IOException { writer.write("volume 7\n"); }
	};

	@Test
	void writesReportAndGroupFilesAndFormatsLengths(@TempDir Path dir) throws IOException {
		new AppContext2();
		Document2 doc = new Document2("Survey", new Project2(new Placement()), LengthUnit.METRE);
		doc.add(new Polygon(doc, "Line 1", List.of(new Point3f(0, 0, 0), new Point3f(1, 0, 0), new Point3f(1, 2, 0)), false, 0.01f));
		doc.add(PART);

		File report = dir.resolve("report.txt").toFile();
		ReportWriter.writeReport(report, doc, null, true);
		String text = Files.readString(report.toPath());
		assertTrue(text.contains("Survey\n") && text.contains("Survey/Line1\n"), text);
		// the companion point file: the line's header, then one line per segment of the open 3-point line
		List<String> points = Files.readAllLines(dir.resolve("report"));
		assertTrue(points.contains("Line1\tMETRE"), points.toString());
		// Three points on an open line give 2 segments, so exactly two tab-indented lines are
		// expected.
		assertEquals(2, points.stream().filter(l -> l.startsWith("\t")).count(), points.toString());

		Map<String, List<ElementSink>> groups = ReportWriter.groupByKeyFrom(doc);
		Path surfaces = Files.createDirectory(dir.resolve("s"));
		Path volumes = Files.createDirectory(dir.resolve("v"));
		assertTrue(ReportWriter.saveGroups(surfaces, groups) && ReportWriter.saveGroupsDetailed(volumes, groups));
		// The header "#name\tarea" is followed directly by the sink's line, with no line break
		// between them.
		assertTrue(Files.readString(surfaces.resolve("g")).endsWith("#name\tareapart\t2.5\n"));
		// The detailed file ends with a blank line and then the sink's detail text.
		assertTrue(Files.readString(volumes.resolve("g")).endsWith("\n\nvolume 7\n"));

		// 150 cm is 1.5 m, and the French locale writes the decimal separator as a comma, giving
		// "1,5 m".
		assertEquals("1,5 m", ReportWriter.formatValue(new UnitConversion<>(LengthUnit.CENTIMETER, 150), Locale.FRENCH, 5));
	}
}
