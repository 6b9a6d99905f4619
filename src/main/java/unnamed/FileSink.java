package unnamed;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

/** Exports a group of elements into a file of its own, named by the group's key, in a folder. */
public final class FileSink {

	private FileSink() {
	}

	/** Writes the field names, then a line per element, to folder/key; false (reported to the log) on failure. */
	public static boolean write(Path folder, String key, List<ElementSink> elements, ProgressLog log) {
		Path file = folder.resolve(key);
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file.toFile()))) {
			if (!elements.isEmpty()) {
				writer.write(Checks.join(ReportWriter.tab, elements.get(0).getFieldNames()) + ReportWriter.newline);
			}
			for (ElementSink element : elements) {
				element.writeTo(writer);
			}
			log.info(file.toString());
			return true;
		} catch (IOException e) {
			log.error(Log.stackTraceOf(e));
			return false;
		}
	}
}
