package unnamed;

import java.io.File;

/** The image file formats the program writes, known by their extension. */
public enum ImageFormat implements FileFilter2 {
	JPG("jpg"), PNG("png");

	private final String extension;

	ImageFormat(String extension) {
		this.extension = extension;
	}

	/** The format's name as the image writers know it. */
	public String getName() {
		return extension;
	}

	@Override
	public String getExtension() {
		return "." + extension;
	}

	/** The format as a kind of file for the file chooser. */
	public FileFilter2 toFileFormat() {
		return this;
	}

	/** The format a control's command names (the format's name as shown); PNG where it names none. */
	public static ImageFormat fromCommand(String command) {
		for (ImageFormat format : values()) {
			if (format.toString().equals(command)) {
				return format;
			}
		}
		return PNG;
	}

	/** The format of a file, by its extension; PNG where it is none of them. */
	public static ImageFormat fromFile(File file) {
		String name = file.getName().toLowerCase();
		return name.endsWith(".jpg") || name.endsWith(".jpeg") ? JPG : PNG;
	}
}
