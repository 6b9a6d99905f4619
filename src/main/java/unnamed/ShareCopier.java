package unnamed;

import java.awt.Component;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/** Shares a document: writes it into a share folder, and records it on its tracked item. */
public final class ShareCopier {

	private ShareCopier() {
	}

	/**
	 * Writes the document (with its groups and elements) into the folder under the name, with the shared
	 * documents' extension, keeps the file's name on the document, and records the notes on the item and, from the phase, where it stands in its
	 * validation. Returns the path of the written file, or the error where it could not be written.
	 */
	public static String copy(Component parent, Document2 document, LocationService location, AppContext3 context, String name,
			Path folder, String status, String extra, String notes, TrackedItem item, boolean validation, String phase) {
		Path file = folder.resolve(ReportWriter.fifthFileFilter.resolve(name, true));
		try {
			Files.createDirectories(folder);
			try (OutputStream out = Files.newOutputStream(file)) {
				document.writeTree(new ElementWriter(new DataOutputStream(out)), true, true);
			}
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return e.toString();
		}
		document.setProperty(Constants.fileName, file.toString(), false);
		item.setNotes(notes);
		ModelSource source = new ModelSource(name);
		source.setDocument(document);
		item.setModelSource(source);
		if (validation) {
			for (ResponseType response : ResponseType.values()) {
				if (phase.contains(response.name())) {
					item.setStatus(DocumentStatus.valueOf(response.name().toUpperCase()));
				}
			}
		}
		return file.toString();
	}
}
