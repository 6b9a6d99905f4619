package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** Packs folders into a zip archive with a properties entry naming what it holds. */
public class ArchiveWriter {

	private static final String PROPERTIES_ENTRY = "archive.properties";

	private final File source;

	private final Properties properties = new Properties();

	private final List<Path> directories = new ArrayList<>();

	private Path baseDir;

	private ArchiveWriter(File source) {
		this.source = source;
		this.baseDir = source.toPath().getParent();
	}

	/** A writer for the archive of a source. */
	public static ArchiveWriter open(File source) {
		return new ArchiveWriter(source);
	}

	/** An archive already written, with its properties; null where there is none. */
	public static ArchiveWriter read(Path archive) throws IOException {
		if (!Files.isRegularFile(archive)) {
			return null;
		}
		ArchiveWriter writer = new ArchiveWriter(archive.toFile());
		try (ZipFile zip = new ZipFile(archive.toFile())) {
			ZipEntry entry = zip.getEntry(PROPERTIES_ENTRY);
			if (entry != null) {
				try (InputStream in = zip.getInputStream(entry)) {
					writer.properties.load(in);
				}
			}
		}
		return writer;
	}

	/** The folder the entries' names are relative to. */
	public void setBaseDir(Path baseDir) {
		this.baseDir = baseDir;
	}

	public void setProperty(String key, String value) {
		properties.setProperty(key, value);
	}

	public void addDirectory(Path directory) {
		directories.add(directory);
	}

	public String getName() {
		return properties.getProperty("name", source.getName());
	}

	public String getVersion() {
		return properties.getProperty("version", "");
	}

	/** Writes the archive; false where it could not be written. */
	public boolean writeTo(Path target) {
		try (OutputStream out = Files.newOutputStream(target); ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry(PROPERTIES_ENTRY));
			properties.store(zip, null);
			zip.closeEntry();
			for (Path directory : directories) {
				if (!Files.isDirectory(directory)) {
					continue;
				}
				try (Stream<Path> files = Files.walk(directory)) {
					for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
						zip.putNextEntry(new ZipEntry(baseDir.relativize(file).toString().replace(File.separatorChar, '/')));
						Files.copy(file, zip);
						zip.closeEntry();
					}
				}
			}
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}
}
