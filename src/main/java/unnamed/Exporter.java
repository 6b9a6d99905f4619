package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** Writes items of the results browser to text files: a line for each item, as the item writes itself. */
public final class Exporter {

	private Exporter() {
	}

	/** Writes the items into the file named newName (chosen as file); null when done, else what went wrong. */
	public static String export(List<ModelItem> items, String file, String newName) {
		try (Writer writer = Files.newBufferedWriter(Path.of(newName), StandardCharsets.UTF_8)) {
			for (ModelItem item : items) {
				item.writeTo(writer);
			}
			return null;
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return file + ": " + e.getMessage();
		}
	}

	/** Writes the title (where there is one), a line of the headers and the items into the file; false where it fails. */
	public static boolean exportWithHeaders(List<ModelItem> items, String[] headers, String file, String title) {
		try (Writer writer = Files.newBufferedWriter(Path.of(file), StandardCharsets.UTF_8)) {
			if (!title.isEmpty()) {
				writer.write(title + "\n");
			}
			writer.write(String.join("\t", headers) + "\n");
			for (ModelItem item : items) {
				item.writeTo(writer);
			}
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}
}
