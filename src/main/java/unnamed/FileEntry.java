package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** One entry of a file list to import as tracks: a name, a position, its kind and whether it is enabled. */
public class FileEntry {

	private final String name;

	private final ColorStops position = new ColorStops();

	private final String kind;

	private final boolean enabled;

	FileEntry(String name, float x, float y, float z, String kind, boolean enabled) {
		this.name = name;
		this.position.set(x, y, z);
		this.kind = kind;
		this.enabled = enabled;
	}

	/**
	 * The entries of a file list, a line each: name, x, y, z, then optionally kind and enabled (comma separated);
	 * a line that can't be read gives a null entry; an unreadable file none.
	 */
	public static List<FileEntry> readAll(Path file) {
		List<FileEntry> entries = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(file)) {
				if (line.isBlank()) {
					continue;
				}
				String[] parts = line.split(",");
				try {
					entries.add(new FileEntry(parts[0].trim(), Float.parseFloat(parts[1].trim()), Float.parseFloat(parts[2].trim()),
							Float.parseFloat(parts[3].trim()), parts.length > 4 ? parts[4].trim() : "",
							parts.length <= 5 || Boolean.parseBoolean(parts[5].trim())));
				} catch (RuntimeException e) {
					entries.add(null);
				}
			}
		} catch (IOException e) {
			Log.logger.error(e.getMessage());
		}
		return entries;
	}

	public String getName() {
		return name;
	}

	public ColorStops getPosition() {
		return position;
	}

	public String getKind() {
		return kind;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
