/*
 * Writes a model's features out as text reports, XML outlines, per-group surface and volume files
 * and data files, and formats values, points and lengths for those outputs. Almost all literal
 * text, such as labels, date patterns, the charset name and file name patterns, comes from a
 * string table that the static initializer builds when the class loads, before any method can run.
 * The report writers collect lines in a list, join them with "\n" and write the result in one
 * call. The group writers take a map such as the one groupByKey builds and write one file per key,
 * stopping at the first failure. Where the boolean writers catch an IOException or XML exception,
 * they log it and return false rather than rethrowing.
 */
package unnamed;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

import org.apache.logging.log4j.Logger;
import org.jogamp.vecmath.Tuple3f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.Placement;
import geometry.Point3;
import geometry.Transform;

public class ReportWriter {
    /**
     * Locale that putFormatted always uses, whatever the caller's locale is.
     */
    private static final Locale frenchLocale;
	/**
	 * Digits passed to formatValue by putFormatted.
	 */
	private static final int precision = 5;
	/**
	 * Each of these message formats is built in the static initializer from one entry of the
	 * string table.
	 */
	public static final Messages primaryFormat;
	public static final Messages secondaryFormat;
	public static final Messages tertiaryFormat;
	public static final Messages quaternaryFormat;
	public static final Messages lengthFormat;
	public static final Messages surfaceFormat;
	public static final Messages volumeFormat;
	public static final Messages angleFormat;
	public static final Messages timeFormat;
	public static final Messages densityFormat;
	public static final Messages massFormat;
	public static final Messages speedFormat;
	public static final Messages forceFormat;
	public static final Messages pressureFormat;
	public static final Messages energyFormat;
	public static final Messages powerFormat;
	public static final Messages temperatureFormat;
	public static final String headerTitle;
	public static final String reportName;
	public static final String dateLabel;
	public static final String sectionLabel;
	public static final String fileExtension;
	/** The kind of the log files the program saves. */
	public static final FileFilter2 LOG = () -> ".log";
	/**
	 * The three empty constants are used as joiners and as the suffix when formatPoint has no
	 * extra value.
	 */
	public static final String emptyText = "";
	public static final String emptyPrefix = "";
	public static final String emptySuffix = "";
	/**
	 * Joins report lines, so reports end lines with "\n" on every platform, unlike lineSeparator
	 * below, which takes the platform value.
	 */
	public static final String newline = "\n";
	public static final String commentMarker;
	public static final String lineSeparator;
	public static final String tab = "\t";
	public static final String fieldSeparator;
	/**
	 * Names the per-group surface files that writeSurfaceFile creates under the target directory.
	 */
	public static final GlobFilter surfaceFileFilter;
	/**
	 * Passes every path through resolve before openWriter and openReader open it; readLines does
	 * not use it.
	 */
	public static final GlobFilter ioFileFilter;
	/**
	 * Names the per-group detail files that writeVolumeFile creates.
	 */
	public static final GlobFilter volumeFileFilter;
	public static final GlobFilter fourthFileFilter;
	public static final GlobFilter fifthFileFilter;
	public static final GlobFilter sixthFileFilter;
	public static final GlobFilter seventhFileFilter;
	public static final GlobFilter eighthFileFilter;
	public static final GlobFilter ninthFileFilter;
	public static final GlobFilter tenthFileFilter;
	public static final GlobFilter eleventhFileFilter;
	public static final GlobFilter twelfthFileFilter;
	public static final GlobFilter thirteenthFileFilter;
	public static final GlobFilter fourteenthFileFilter;
	public static final GlobFilter fifteenthFileFilter;
	public static final GlobFilter sixteenthFileFilter;
	public static final GlobFilter seventeenthFileFilter;
	public static final GlobFilter eighteenthFileFilter;
	public static final GlobFilter nineteenthFileFilter;
	public static final GlobFilter twentiethFileFilter;
	public static final GlobFilter twentyFirstFileFilter;
	public static final GlobFilter twentySecondFileFilter;
	public static final GlobFilter twentyThirdFileFilter;
	public static final GlobFilter twentyFourthFileFilter;
	public static final GlobFilter twentyFifthFileFilter;
	public static final GlobFilter twentySixthFileFilter;
	public static final GlobFilter twentySeventhFileFilter;
	public static final GlobFilter twentyEighthFileFilter;
	public static final GlobFilter twentyNinthFileFilter;
	public static final GlobFilter thirtiethFileFilter;
	/** The type of a project's state files, which a state file is checked against. */
	public static final GlobFilter fileCheck = new GlobFilter("*.myp");
	/**
	 * Single-entry list of import kinds holding ImportKind.DEFAULT.
	 */
	public static final ImportKind[] defaultTypes;
	/**
	 * Table of 124 entries filled by the static initializer; methods and fields read it by index,
	 * so the indices must match the order in which the table is built.
	 */
	private static final String[] strings;
	
	/**
	 * Only static members are used; the private constructor stops instances being made.
	 */
	private ReportWriter() {
	}
	
	/**
	 * Builds a DOM tree whose root holds one child element per named part and then one per element
	 * sink, and serializes it to the file. The result is true when it was written, and false after
	 * a parser or transformer failure, which is logged at debug level only.
	 */
	public static boolean writeXmlFile(File file, Feature feature, Placement placement) {
		int flag = FeatureFlags.getState();
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element element = document.createElement(strings[111]);
			document.appendChild(element);
			
			// Only a Document2 contributes part-name elements; any other feature gets only the
			// sink elements below.
			if (feature instanceof Document2) {
				Document2 document2 = (Document2) feature;
				document2.forEachPart((part) -> {
					Element element2 = document.createElement(part.getName());
					element.appendChild(element2);
				});
			}
			
			// Each sink adds its own element, so two sinks with the same group key give two
			// sibling elements with that name.
			for (ElementSink eSink : Document2.listParts(feature)) {
				Element element2 = document.createElement(eSink.getGroupKey());
				element.appendChild(element2);
			}
			// A default Transformer with no stylesheet copies the tree unchanged; only the two
			// output properties from the table shape the text.
			Transformer trans = TransformerFactory.newInstance().newTransformer();
			trans.setOutputProperty(strings[34], strings[76]);
			trans.setOutputProperty(strings[1], emptyText);
			trans.transform(new javax.xml.transform.dom.DOMSource(document), new javax.xml.transform.stream.StreamResult(file));
		} catch (ParserConfigurationException 
			| TransformerException e) {
			Logger logger = Log.logger;
			logger.debug(Log.stackTraceOf(e));
			return false;
		}
		return true;
	}

	/**
	 * Looks the charset up by name on every call; Charset.forName throws an unchecked exception if
	 * the name is not supported.
	 */
	private static Charset charset() {
		return Charset.forName(strings[38]);
	}

	/**
	 * The caller owns the writer and must close it; FileWriter truncates an existing file.
	 */
	public static BufferedWriter openWriter(Path path) throws IOException {
		File file = resolveFile(path);
		
		return new BufferedWriter(new FileWriter(file, charset()));
	}
	
	private static File resolveFile(final Path path) {
		return ioFileFilter.resolve(path, true).toFile();
	}
	
	/**
	 * Opens the same resolved file as openWriter, so a file written through openWriter can be read
	 * back from the same Path.
	 */
	public static BufferedReader openReader(final Path path) throws IOException {
		File file = resolveFile(path);
		
		return new BufferedReader(new FileReader(file, charset()));
	}
	
	/**
	 * Reads the given path as is, without the ioFileFilter resolution that openReader applies, but
	 * in the same charset.
	 */
	public static List<String> readLines(Path path) throws IOException {
		return Files.readAllLines(path, charset());
	}

	/**
	 * Writes each group through FileSink in the map's iteration order and returns false at the
	 * first group that fails, so later groups are not written while earlier files stay on disk.
	 */
	public static boolean exportGroups(Path path, Map<String, List<ElementSink>> map) {
		int mode = FeatureFlags.getMode();
		
		for (Map.Entry<String, List<ElementSink>> entry : map.entrySet()) {
			String key = entry.getKey();
			List<ElementSink> value = entry.getValue();
			Logger logger = Log.logger;
			logger.info(strings[28], key);
			
			if (!FileSink.write(path, key, value, ProgressLogs.defaultLog)) {
				Logger logger1 = Log.logger;
				logger1.error(strings[16], key);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The text is always produced with the French locale and five digits; formatValue returns null
	 * for a null object, and that null is what gets stored.
	 */
	public static void putFormatted(final ColumnDescriptor cols, final Object object, Map<ColumnDescriptor, String> textProps) {
		final String formatted = formatValue(object, frenchLocale, precision);
		textProps.put(cols, formatted);
	}

	@SuppressWarnings({"null", "rawtypes"})
	public static String formatValue(Object label, Locale loc, int precision) {
		int i = FeatureFlags.getMode();
		final Object o = label;
		// A null label gives null, not an empty string.
		if (o == null) {
			return null;
		}
		
		String result;
		
		// with a non-zero mode the first matching type ends the lookup
		resolved: {
			if (label instanceof UnitConversion) {
				UnitConversion<?> qty = (UnitConversion) label;
				result = formatQuantity(qty, loc, precision);
				if (i != 0) {
					break resolved;
				}
			}
			if (label instanceof Color) {
				Color color = (Color) label;
				result = Strings2.toHex(color);
				if (i != 0) {
					break resolved;
				}
			}
			// A whole number such as 3 is written as "3" via toString; any other number goes
			// through Model.format with the given precision.
			if (label instanceof Number) {
				Number num = (Number) label;
				if (Strings2.isIntegral(num)) {
					result = num.toString();
					if (i != 0) {
						break resolved;
					}
				}
				result = Model.format(num, precision, 1, loc);
				if (i != 0) {
					break resolved;
				}
			}
			if (label instanceof ClassRef) {
				ClassRef q = (ClassRef) label;
				result = q.toString();
				if (i != 0) {
					break resolved;
				}
			}
			// Strings come back exactly as given and skip sanitize.
			if (label instanceof String) {
				String s = (String) label;
				return s;
			}
			if (label instanceof Boolean ||
				label instanceof Path ||
				label.getClass().isEnum()) {
				return label.toString();
			}
			// Any other type is logged as an error but still formatted with toString, so the
			// caller always gets text.
			Logger logger = Log.logger;
			logger.error(strings[13], label);
			result = label.toString();
		}
		return Checks.sanitize(result);
	}

	/**
	 * Converts a quantity to the unit the switch picks for its kind and formats it; kinds with no
	 * case are formatted in their own unit.
	 */
	private static String formatQuantity(UnitConversion<?> qty, Locale loc, int precision) {
		int i = FeatureFlags.getState();
		UnitKind unit = qty.getUnit();
		String result;
		// with a non-zero state each case falls through to the next conversion
		switch (unit) {
		case ANGLE:
			result = qty.convert(LengthUnit.RADIAN).format(precision, loc);
			if (i == 0) {
				return result;
			}
		case LENGTH:
			result = qty.convert(LengthUnit2.METRE).format(precision, loc);
			if (i == 0) {
				return result;
			}
		case SURFACE:
			result = qty.convert(AreaUnit.METRE2).format(precision, loc);
			if (i == 0) {
				return result;
			}
		case TIME:
			result = qty.convert(TimeUnit2.SECONDS).format(precision, loc);
			if (i == 0) {
				return result;
			}
		case VOLUME:
			result = qty.convert(VolumeUnit.METRE3).format(precision, loc);
			if (i == 0) {
				return result;
			}
		default:
			result = qty.format(precision, loc);
			return result;
		}
	}
	
	/**
	 * Groups the parts that Document2.listParts returns for the feature, by group key.
	 */
	public static Map<String, List<ElementSink>> groupByKeyFrom(Feature feature) {
		final List<ElementSink> list = Document2.listParts(feature);
		return groupByKey(list);
	}
	
	/**
	 * Buckets the sinks by group key, keeping input order within each bucket; for keys a, b, a the
	 * result is a mapped to the first and third sinks and b to the second. A null input gives an
	 * empty map, and the order of keys in the HashMap is unspecified.
	 */
	public static Map<String, List<ElementSink>> groupByKey(List<ElementSink> input) {
		int mode = FeatureFlags.getMode();
		Map<String, List<ElementSink>> map2 = new HashMap<>();
		
		if (input != null) {
			
			for (ElementSink elementSink : input) {
				String key = elementSink.getGroupKey();
				List<ElementSink> list = map2.get(key);
				if (list == null) {
					list = new ArrayList<>();
					map2.put(key, list);
					if (mode == 0) {
						list = map2.get(key);
					}
				}
				else {
					list = map2.get(key);
				}
				list.add(elementSink);
			}
		}
		Map<String, List<ElementSink>> map = map2;
		return map;
	}

	/**
	 * Writes a text colour report: header lines, the feature's own colour lines, then closing
	 * lines. Returns false and logs if the file cannot be written.
	 */
	public static boolean writeColorReport(File file, Feature feature, ArrayList<Color> colors, Placement placement) {
		List<String> reportLines = new ArrayList<>();
		int mode = FeatureFlags.getState();
		AppContext2 context = AppContext2.current();
		reportLines.add(strings[11] + context.name() + strings[89] + context.version() + emptyText);
		reportLines.add(emptyText);
		// The date line holds the current time in the pattern from the table; a new formatter is
		// made per call.
		reportLines.add(new SimpleDateFormat(strings[54]).format(new Date()));
		reportLines.add(strings[51]);
		reportLines.add(strings[46]);
		reportLines.add(strings[23]);
		reportLines.add(strings[122]);
		reportLines.add(strings[73]);
		reportLines.add(emptyText + feature.getName());
		// The feature appends its lines into the same list, starting at level 0, so they land
		// between the header and the closing lines.
		feature.addColorLines(reportLines, 0, feature, colors, placement);
		reportLines.add(strings[67]);
		reportLines.add(strings[69]);
		reportLines.add(emptyText);
		// The last list entry is empty, so the joined text ends with "\n".
		final String report = String.join(newline, reportLines);
		
		// FileWriter without a charset uses the platform default here, unlike openWriter, and
		// truncates an existing file.
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writer.write(report);
			return true;
		} catch (IOException ex) {
			Logger logger = Log.logger;
			logger.error(strings[103] + Log.stackTraceOf(ex));
			return false;
		}
	}

	/**
	 * True when the kind equals either MSZ or VSZ by equals; matchesMszOrVsz below tests a
	 * FormatInfo with matches instead.
	 */
	public static boolean isMszOrVsz(ImportKind kind) {
		if (!KnownFormats.MSZ.equals(kind) && !KnownFormats.VSZ.equals(kind)) {
			return false;
		}
		return true;
	}

	public static boolean matchesMszOrVsz(FormatInfo info) {
		if (!KnownFormats.MSZ.matches(info) && !KnownFormats.VSZ.matches(info)) {
			return false;
		}
		return true;
	}

	/**
	 * The colour list holds one null entry; 64 is only its initial capacity.
	 */
	public static boolean writeDefaultColorReport(File file, Feature feature, Placement placement) {
		ArrayList<Color> colors = new ArrayList<>(64);
		colors.add(null);
		return writeColorReport(file, feature, colors, placement);
	}

	/**
	 * Runs the full report with value2 set to true and drops its success flag.
	 */
	public static void writeReport(File file, Feature feature, Placement placement, boolean value) {
		writeFullReport(file, feature, placement, value, true);
	}
	
	/**
	 * Full report with both flags false: the extra header line is written and no closing line.
	 */
	public static boolean writeBriefReport(File file, Feature feature, Placement placement) {
		return writeFullReport(file, feature, placement, false, false);
	}

	/**
	 * Writes nothing and always reports failure.
	 */
	public static boolean writeDisabled(File file, Feature feature, Placement placement) {
		return false;
	}

	/**
	 * Writes the main report, then, for a polygon or a Document2 holding polygons, a second file
	 * listing each polygon's segments. Returns true only when the main report was written and the
	 * segment file, if one was attempted, was written too.
	 */
	public static boolean writeFullReport(File file, Feature feature, Placement placement, boolean value, boolean value2) {
		int mode = FeatureFlags.getState();
		final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strings[74]);
		List<String> reportLines = new ArrayList<>();
		// The directory is the default origin line; when a LocationService is present its host and
		// port replace it.
		String ref = LocationService.getDirectory();
		LocationService locationService = LocationService.current();
		if (locationService != null) {
			ref = locationService.getHost()+emptyText+locationService.getPort();
		}
		reportLines.add(strings[97]);
		reportLines.add(strings[43] + AppContext2.current().name());
		reportLines.add(strings[112]);
		reportLines.add(strings[0]);
		reportLines.add(strings[86] + simpleDateFormat.format(new Date()));
		reportLines.add(strings[92] + ref);
		reportLines.add(strings[6]);
		// The two flag lines are exclusive: without value2 a line comes before the feature lines,
		// with value2 a line comes after them.
		if (!value2) {
			reportLines.add(strings[26]);
		}
		
		feature.addLines(reportLines, 0, feature, placement, strings[61], value, value2);
		if (value2) {
			reportLines.add(strings[45]);
		}
		
		final String report = String.join(newline, reportLines);
		// write report
		boolean flag = false;
		
		// A failure here is logged and leaves flag false, but the segment file below is still
		// attempted.
		try (BufferedWriter reportWriter = new BufferedWriter(new FileWriter(file))) {
			final BufferedWriter writer = reportWriter;
			
			writer.write(report);
			flag = true;
		} catch (IOException ex) {
			final String stackTraceOf = Log.stackTraceOf(ex);
            Logger logger = Log.logger;
			logger.error(strings[31] + stackTraceOf);
		}
		boolean flag2 = true;
		Document2 doc = null;
		List<Polygon> lines = new ArrayList<>();
		// A single polygon reports against its own document; for a Document2 every direct child
		// that is a polygon is collected and the document itself is the reference.
		if (feature instanceof Polygon) {
			Polygon line = (Polygon) feature;
			doc = line.getDocument();
			lines.add(line);
		}
		else { if (feature instanceof Document2) {
				Document2 document2 = ((Document2) feature);
				document2.forEachChild(child -> {
					if (child instanceof Polygon) {
						Polygon line2 = (Polygon) child;
						lines.add(line2);
					}
				});
				doc = document2;
			}
		}
		// The segment file is considered only when at least one polygon was found and there is a
		// document to take units from.
		if (!Checks.isEmpty(lines) && doc!=null) {				
			final String tab = ReportWriter.tab;
			final String blank = emptyText;
			boolean flag3 = false;
			
			 List<String> pointLines = new ArrayList<>();
			 pointLines.add(strings[22]);
			 pointLines.add(strings[68] + AppContext2.current().name());
			 pointLines.add(strings[50]);
			 pointLines.add(strings[96]);
			 pointLines.add(strings[70] + simpleDateFormat.format(new Date()));
			 pointLines.add(strings[14] + ref);
			 pointLines.add(strings[12]);
             
			for (Polygon line : lines) {
				// With state zero, hidden polygons and those with fewer than two vertices are left
				// out.
				if (!line.isVisible() && mode == 0) {
					continue;
				}

				List<?> points = line.getVertices(false);
				if (Checks.isEmpty(points)) {
					continue;
				}
				if (points.size() < 2 && mode == 0) {
					continue;
				}
				// Set once any polygon passes the checks, even one that ends up producing no
				// segment lines, so the file is then written.
				flag3 = true;
				
				// Describes the polygon's units relative to the reference document's units.
				String units = line.getDocument().getUnits().describe(doc.getUnits());
				String lineName = line.getName().replaceAll(" ", emptyText);
				// line name
				String string = strings[25] + blank + lineName + tab + strings[88] + blank + units + blank;
				String description = stripNewlines(line.getDescription());
				if (!Checks.isBlank(description)) {
					description = description.replace(blank, emptyText);
					string += tab + strings[94] + blank + description + blank;
				}
				pointLines.add(string);
				// A closed polygon gets one extra step so the last vertex joins back to the first:
				// four vertices give three segments when open and four when closed.
				int size = points.size() + (line.isClosed() ? 1 : 0);
                Point3 point;
          		int j;
            	int i;
				
				for (i = 0; i < size-1; i++) {
					point = new Point3((Tuple3f) points.get(i));
					// The modulo wraps the closing segment's end to vertex 0; for an open polygon
					// j never wraps because i stops at size minus 2.
					j = (i + 1) % points.size();
					Point3 p2 = new Point3((Tuple3f) points.get(j));
					String line0 = strings[21] + tab + strings[77] +
						formatPoint(point, line.getProject(), placement, null) + tab + strings[17] +
						formatPoint(p2, line.getProject(), placement, null) + tab + strings[105] + blank +
						formatMillimetres(2.0F * line.getWidth(false), placement) + blank;
					pointLines.add(line0);
				}
			}
			if (flag3) {
				// The segment file sits next to the report, with the report's extension replaced
				// by the suffix from the table.
				final File pointFile = new File(PathPreferences.withoutExtension(file.getAbsolutePath()) + strings[100]);
				
				// write point report
				String str3 = String.join(newline, pointLines);
				
				try (BufferedWriter pointWriter = new BufferedWriter(new FileWriter(pointFile))) {
					final BufferedWriter bufferedWriter2 = pointWriter;
					bufferedWriter2.write(str3);
				} catch (IOException ex) {
					final String stackTraceOf2 = Log.stackTraceOf(ex);
					Logger logger = Log.logger;
					logger.error(strings[29] + stackTraceOf2);
					flag2 = false;
				}
			}
		}
		// flag2 is false only when the segment file was attempted and failed.
		return flag && flag2;
	}

	/**
	 * Uses the text, or a default name built from pos when it is blank, trimmed; with value2 and a
	 * Document2 the document's prefix goes in front. All spaces are removed from the result,
	 * prefix included.
	 */
	public static String formatHeaderText(String text, int pos, Feature feature, boolean value2) {
		String result;
		if (!Checks.isBlank(text)) {
			result = text;
		}
		else {
			result = ElementSink.defaultName(pos);
		}
		String result2 = emptyText + Checks.trim(result);
		if (value2 && feature instanceof Document2) {
			result2 = (((Document2)feature).prefixFor(feature, value2)) + result2;
		}
		return result2.replaceAll(" ", emptyText);
	}

	/**
	 * Removes "\n" characters only, then trims; a null text gives an empty string.
	 */
	public static String stripNewlines(String text) {
		if (text != null) {
			String text3 = text.replace(newline, emptyText);
			String text2 = Checks.trim(text3);
			return text2;
		}
		else {
			return emptyText;
		}
	}

	/**
	 * Converts the point by the placement, then through the project's transform, multiplies each
	 * coordinate by 1000 and formats it with the US locale, so the decimal mark is always a dot.
	 * The extra value is appended only when it is not blank.
	 */
	public static String formatPoint(Point3 point, Project2 project, Placement placement, String value) {
		int mode = FeatureFlags.getState();
		final Point3 point1 = CoordinateConverter.convert(new Point3(point), placement);
		final Point3 point2 = project.transform(point1, true);
		float x = (float)(point2.x) * 1000.0f;
		float y = (float)(point2.y) * 1000.0f;
		float z = (float)(point2.z) * 1000.0f;
		String format = String.format(Locale.US, strings[19], x);
		String format2 = String.format(Locale.US, strings[19], y);
		String format3 = String.format(Locale.US, strings[19], z);
		String result = strings[75] + format + strings[107] +
				strings[7] + format2 + strings[115] +
				strings[106] + format3 + strings[48] +
				((Checks.isBlank(value)) ? emptySuffix : strings[109] + value);
		// Side effect: when a console sink exists, the depth flag is set to the current state plus
		// one.
		if (Console2.getSink() != null) {
			mode += 1;
            FeatureFlags.setDepth(mode);
		}
		return result;
	}

	/**
	 * Puts the delta after the placement, then the project's placement before both, and formats
	 * the composed transform.
	 */
	public static String formatVector(Transform delta, Placement placement, Project2 project) {
		final Placement placement2 = Defaults.compose(new Object[]{placement, delta});
		final Placement placement3 = Defaults.compose(new Placement[]{project.getPlacement(false), placement2});
		return CoordinateConverter.convert(new Transform(placement3), true, false);
	}

	/**
	 * The value is normalized by ColorMath before formatting with the US locale and the table's
	 * suffix.
	 */
	public static String formatScaled(double value) {
		value = ColorMath.normalize(value);
        return (String.format(Locale.US, strings[120], value) + strings[27]);
	}
	
	/**
	 * Multiplies by the placement's scale, or 1.0 with no placement, and by 1000; for d = 0.0025
	 * and scale 2 this gives 5 before formatting.
	 */
	public static String formatMillimetres(double d, Placement placement) {
		double scale = (placement!=null) ? (placement.getScale()) : 1.0;
		double result = (scale * d * 1000D);
		return (String.format(Locale.US, strings[19], result) + strings[24]);
	}

	/**
	 * Case-insensitive through toUpperCase; with mode zero every unit gets the default symbol. A
	 * null unit throws NullPointerException.
	 */
	public static String unitSymbol(String unit) {
		String result;

		int i = FeatureFlags.getMode();
		String upper = unit.toUpperCase();
		// only a non-zero mode maps the known units
		if (i != 0) {
			if (upper.equals(strings[98])) {
				result = strings[61];
				return result;
			}
			if (upper.equals(strings[114])) {
				result = strings[57];
				return result;
			}
		}
		result = strings[80];
		return result;
	}
	
	/**
	 * Writes one surface file per group and stops at the first group that fails.
	 */
	public static boolean saveGroups(Path path, Map<String, List<ElementSink>> map) {
		int mode = FeatureFlags.getMode();
		for (Map.Entry<String, List<ElementSink>> obj : map.entrySet()) {
			String key = obj.getKey();
			List<ElementSink> elements = obj.getValue();
			if (!writeSurfaceFile(path, key, elements)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same as saveGroups but writes detail files through writeVolumeFile.
	 */
	public static boolean saveGroupsDetailed(Path path, Map<String, List<ElementSink>> map) {
		int state = FeatureFlags.getState();
		for (Map.Entry<String, List<ElementSink>> v : map.entrySet()) {
			String key = v.getKey();
	        final List<ElementSink> value = v.getValue();
	        if (!writeVolumeFile(path, key, value)) {
	            return false;
	        }
		}
		return true;
	}
	
	/**
	 * Copies the source path into a subdirectory of the file's directory whose name comes from the
	 * table. Fails and logs if the source is empty or missing; FileUtil.copy returning 0 counts as
	 * success.
	 */
	public static boolean copyFileTo(File file, Path path) {
		String extension = strings[78];
		final Path path0 = file.toPath().resolve(extension);
		if (Checks.isEmpty(path) || !path.toFile().exists()) {
			Logger logger = Log.logger;
			logger.error(strings[118]+path);
			return false;
		}
		else {
			if (PathPreferences.prepareDir(path0, true)) {
				if (FileUtil.copy(path.toString(), file.toString(), path0.toString()) == 0) {
					return true;
				}
				else {
					return false;
				}
			}
			else {
				return false;
			}
		}
	}
	
	/**
	 * An empty group, or one whose first sink has no surface, writes no file and still counts as
	 * success; only the first sink is checked.
	 */
	public static boolean writeSurfaceFile(Path path, String key, List<ElementSink> decorations) {
		int mode = FeatureFlags.getState();
		if (decorations.isEmpty()) {
			return true;
		}
		ElementSink next = decorations.get(0);
		if (!next.hasSurface()) {
			return true;
		}
		final File file = path.resolve(surfaceFileFilter.resolve(key, true)).toFile();
		
		try (final BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writer.write(CommentStyle.instance.prefix()+strings[62] + CryptoUtil.getUser() + newline);
			// The column header line takes its field names from the first sink, so every sink in
			// the group is written under those columns.
			writer.write(CommentStyle.instance.prefix()+Checks.join(tab, next.getFieldNames())+strings[15]);
			
			for (ElementSink decoration : decorations) {
				decoration.writeTo(writer);
			}
		} catch (IOException ex) {
            Logger logger = Log.logger;
			logger.error(strings[63] + Log.stackTraceOf(ex));
			return false;
		}
		return true;
	}
	
	/**
	 * Same rules as writeSurfaceFile, but tests hasVolume on the first sink, writes a header line
	 * and a blank line, then each sink's detail.
	 */
	public static boolean writeVolumeFile(Path path, String key, List<ElementSink> decors) {
		int mode = FeatureFlags.getMode();
		if (decors.isEmpty()) {
			return true;
		}
		ElementSink first = decors.get(0);
		if (!first.hasVolume()) {
			return true;
		}
		
		final File file = path.resolve(volumeFileFilter.resolve(key, true)).toFile();
		
		try (final BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writer.write(HeaderStyle.instance.prefix()+HeaderStyle.instance.format(strings[9], CryptoUtil.getUser()) + newline);
			writer.write(newline);
			
			for (ElementSink elementSink : decors) {
				elementSink.writeDetail(writer);
			}
		} catch (IOException ex) {
            Logger logger = Log.logger;
			logger.error(strings[10] + Log.stackTraceOf(ex));
			return false;
		}
		return true;
	}
	
	/**
	 * Writes every part through one DataWriter; a null part list still leaves an empty file and
	 * returns true. An IOException, including one from closing, is logged at debug level and gives
	 * false.
	 */
	public static boolean writeDataFile(File file, Feature feature, Placement placement) {
		int mode = FeatureFlags.getState();
		try (final DataWriter writer = new DataWriter(file)) {
			List<ElementSink> list = Document2.listParts(feature);
			if (list != null) {
				for (ElementSink elementSink : list) {
					elementSink.writeTo(writer, placement);
				}
			}
			return true;
		} catch (IOException e) {
            Logger logger = Log.logger;
			logger.debug(Log.stackTraceOf(e));
		}
		return false;
	}
	
	static {
		// Builds the table that strings exposes; every slot is filled first, so a slot the loop
		// below does not write holds an empty string rather than null.
		String[] decoded = new String[124];
		java.util.Arrays.fill(decoded, "");
		int idx = 0;
		String data = "";
		int len = data.length();
		char ch = 0x16;
		int pos = -0x1;
		// each chunk is prefixed with its length; a second data block follows the first
		loop:
		for (; len > 0;) {
			int key = 0x56;
			pos++;
			String substring = data.substring(pos, pos + ch);
			int stage = -1;
			while (true) {
				char[] toCharArray = substring.toCharArray();
				int i = 0;
				// xor with the key and a seven-step mask
				do {
					int mask = switch (i % 0x7) {
					case 0 -> 0x9;
					case 1 -> 0x5c;
					case 2 -> 0xf;
					case 3 -> 0x37;
					case 4 -> 0x57;
					case 5 -> 0x39;
					default -> 0x55;
					};
					toCharArray[i] = (char) (toCharArray[i] ^ (key ^ mask));
					i++;
				} while (i < toCharArray.length);
				// Interning makes equal table entries share one instance.
				String internalizedString = new String(toCharArray).intern();
				decoded[idx++] = internalizedString;
				pos += ch;
				if (pos < len) {
					ch = data.charAt(pos);
					if (stage != 0) {
						continue loop;
					}
				} else if (stage == 0) {
					break loop;
				} else {
					data = "";
					len = data.length();
					ch = 0x6;
					pos = -0x1;
				}
				key = 0x2;
				pos++;
				substring = data.substring(pos, pos + ch);
				stage = 0;
			}
		}
		// Every field assigned below reads the table, so this assignment must come before them.
		strings = decoded;
		headerTitle = strings[79];
		commentMarker = strings[90];
		sectionLabel = strings[44];
		fileExtension = strings[39];
		dateLabel = strings[102];
		fieldSeparator = strings[47];
		reportName = strings[87];
		
		frenchLocale = Locale.FRENCH;
		primaryFormat = new Messages(strings[30]);
		secondaryFormat = new Messages(strings[65]);
		tertiaryFormat = new Messages(strings[36]);
		quaternaryFormat = new Messages(strings[104]);
		lengthFormat = new Messages(strings[42]);
		surfaceFormat = new Messages(strings[64]);
		volumeFormat = new Messages(strings[99]);
		angleFormat = new Messages(strings[20]);
		timeFormat = new Messages(strings[119]);
		densityFormat = new Messages(strings[83]);
		massFormat = new Messages(strings[5]);
		speedFormat = new Messages(strings[81]);
		forceFormat = new Messages(strings[91]);
		pressureFormat = new Messages(strings[84]);
		energyFormat = new Messages(strings[121]);
		powerFormat = new Messages(strings[58]);
		temperatureFormat = new Messages(strings[55]);
		lineSeparator = System.lineSeparator();
		
		// The surface, I/O and detail filters used by this class come from entries 56, 110 and
		// 116.
		final GlobFilter globFilter = new GlobFilter(strings[56]);
		surfaceFileFilter = globFilter;
		ioFileFilter = new GlobFilter(strings[110]);
		volumeFileFilter = new GlobFilter(strings[116]);
		fourthFileFilter = new GlobFilter(strings[8]);
		fifthFileFilter = new GlobFilter(strings[82]);
		sixthFileFilter = new GlobFilter(strings[66]);
		seventhFileFilter = new GlobFilter(strings[108]);
		eighthFileFilter = new GlobFilter(strings[123]);
		ninthFileFilter = new GlobFilter(strings[40]);
		tenthFileFilter = new GlobFilter(strings[3]);
		eleventhFileFilter = new GlobFilter(strings[59]);
		twelfthFileFilter = new GlobFilter(strings[4]);
		thirteenthFileFilter = new GlobFilter(strings[49]);
		fourteenthFileFilter = new GlobFilter(strings[60]);
		fifteenthFileFilter = new GlobFilter(strings[71]);
		sixteenthFileFilter = new GlobFilter(strings[117]);
		seventeenthFileFilter = new GlobFilter(strings[2]);
		eighteenthFileFilter = new GlobFilter(strings[53]);
		nineteenthFileFilter = new GlobFilter(strings[95]);
		twentiethFileFilter = new GlobFilter(strings[113]);
		twentyFirstFileFilter = new GlobFilter(strings[41]);
		twentySecondFileFilter = new GlobFilter(strings[101]);
		twentyThirdFileFilter = new GlobFilter(strings[85]);
		twentyFourthFileFilter = new GlobFilter(strings[52]);
		twentyFifthFileFilter = new GlobFilter(strings[37]);
		twentySixthFileFilter = new GlobFilter(strings[72]);
		twentySeventhFileFilter = new GlobFilter(strings[32]);
		twentyEighthFileFilter = new GlobFilter(strings[18]);
		twentyNinthFileFilter = new GlobFilter(strings[93]);
		thirtiethFileFilter = new GlobFilter(strings[33]);
		defaultTypes = new ImportKind[]{ImportKind.DEFAULT};
	}

	/** Whether files of the type are imported (converted into documents). */
	public static boolean isConvertible(GlobFilter type) {
		// False when no importer in the group handles the type.
		return ImportFormats.GROUP.findImporter(type) != null;
	}

	/** Whether an importer's files need their axes converted to the program's: those of another program do. */
	public static boolean needsConversion(Importer importer) {
		// A null importer gives false.
		return importer != null && importer.getFormat() != ImportType.MSZ;
	}

	/** A length for a report: scaled by the report matrix (where given), in metres with three decimals. */
	public static String formatLength(float length, geom.Matrix4 matrix) {
		// With no matrix the length is used unscaled.
		double scale = matrix != null ? matrix.getScale() : 1.0;
		return Checks.formatNumber(length * scale, 3, 1);
	}

	/** The text with the characters that mark up a report line escaped. */
	public static String escape(String text) {
		// The ampersand is replaced first so the entities added by later replacements are not
		// escaped again: "<" becomes "&lt;", not "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
