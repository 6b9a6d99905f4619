/*
 * Turns each value given to run into text under a fixed key of a Properties record. It then stores
 * the record at the path in the java.util.Properties text format. A failed write is not thrown: it
 * is logged and run answers false.
 */
package unnamed;

import java.awt.Dimension;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import geom.Matrix4;
import smoothBox.Rotation;

/** Writes the record of an image rendered in tiles, for a project to take in: its values, one per line. */
public final class ExportJob {

	private ExportJob() {
	}

	/** Writes the record to a file; false (with the error logged) where it cannot be written. */
	public static boolean run(int pageNumber, ScanType type, Path path, String name, Matrix4 transform, Dimension bounds,
			Dimension dimension, int rows, int margin, double skew, int startIndex, boolean active, String size,
			String fileName, int compression, int mode, int opacity, String keywords, String title, int orientation,
			String description, Date creationDate, ClassRef classRef, RenderSettings settings, String fileBase,
			Rotation rotation, Map<String, Object> metadata) {
		Properties record = new Properties();
		record.setProperty("pageNumber", String.valueOf(pageNumber));
		record.setProperty("type", String.valueOf(type));
		// Properties refuses null values, so String.valueOf stands between: a null name, like any
		// null object here, is stored as the text null.
		record.setProperty("name", String.valueOf(name));
		// The matrix's text form may span lines; newlines become spaces and the ends are trimmed
		// so the transform stays on one line of the record.
		record.setProperty("transform", String.valueOf(transform).replace('\n', ' ').trim());
		// bounds and dimension must not be null; each is written as width, a space, then height,
		// for example 640 480.
		record.setProperty("bounds", bounds.width + " " + bounds.height);
		record.setProperty("dimension", dimension.width + " " + dimension.height);
		record.setProperty("rows", String.valueOf(rows));
		record.setProperty("margin", String.valueOf(margin));
		record.setProperty("skew", String.valueOf(skew));
		record.setProperty("startIndex", String.valueOf(startIndex));
		record.setProperty("active", String.valueOf(active));
		record.setProperty("size", String.valueOf(size));
		record.setProperty("fileName", String.valueOf(fileName));
		record.setProperty("compression", String.valueOf(compression));
		record.setProperty("mode", String.valueOf(mode));
		record.setProperty("opacity", String.valueOf(opacity));
		record.setProperty("keywords", String.valueOf(keywords));
		record.setProperty("title", String.valueOf(title));
		record.setProperty("orientation", String.valueOf(orientation));
		record.setProperty("description", String.valueOf(description));
		// The date is stored as milliseconds since the epoch; a missing date gives the text null.
		record.setProperty("creationDate", String.valueOf(creationDate == null ? null : creationDate.getTime()));
		record.setProperty("classRef", String.valueOf(classRef));
		record.setProperty("settings", String.valueOf(settings));
		record.setProperty("fileBase", String.valueOf(fileBase));
		record.setProperty("rotation", String.valueOf(rotation));
		if (metadata != null) {
			// Each metadata entry gets its own key with the prefix metadata., so a key author
			// becomes metadata.author; a null map adds nothing.
			metadata.forEach((key, value) -> record.setProperty("metadata." + key, String.valueOf(value)));
		}
		// newBufferedWriter writes UTF-8, creating or truncating the file; with no comment given,
		// store still writes a date comment line first.
		try (Writer out = Files.newBufferedWriter(path)) {
			record.store(out, null);
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}
}
