package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/** The parts of a project document, one per file, and their headers stored in a folder of the project. */
public class PartRegistry {

	static final String EXTENSION = ".part";

	static final String ICON = "icon";

	private final Project2 owner;

	private final Map<Path, DocumentPart> parts = new HashMap<>();

	public PartRegistry(Project2 owner) {
		this.owner = owner;
	}

	/** The part of a file, made when first asked. */
	public synchronized DocumentPart get(File file) {
		return parts.computeIfAbsent(file.toPath(), path -> new DocumentPart(path, owner));
	}

	/** The parts whose headers are stored in a folder; none where the folder is missing. */
	public List<DocumentPart> load(File folder) {
		List<DocumentPart> result = new ArrayList<>();
		File[] files = folder.listFiles((dir, name) -> name.endsWith(EXTENSION));
		if (files == null) {
			return result;
		}
		for (File file : files) {
			Properties header = new Properties();
			try (InputStream in = Files.newInputStream(file.toPath())) {
				header.load(in);
			} catch (IOException e) {
				Log.logger.warn(Log.describe(e));
				continue;
			}
			String path = header.getProperty(DocumentPart.PATH);
			if (path != null) {
				DocumentPart part = new DocumentPart(Path.of(path), owner);
				part.updateFrom(header, true);
				result.add(part);
			}
		}
		return result;
	}

	/** Stores the header of each part in a folder, with the icon label they are shown with. */
	public static void saveAll(List<DocumentPart> parts, String folder, String iconLabel) {
		Path dir = Path.of(folder);
		try {
			Files.createDirectories(dir);
			for (DocumentPart part : parts) {
				Properties header = part.getHeader();
				header.setProperty(ICON, iconLabel == null ? "" : iconLabel);
				try (OutputStream out = Files.newOutputStream(dir.resolve(part.getPath().getFileName() + EXTENSION))) {
					header.store(out, null);
				}
			}
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
