package unnamed;

import java.nio.file.Path;

/** A file type known by its extension (given bare, as ".ext" or as "*.ext"): gives file names that extension. */
public class GlobFilter implements FileFilter2 {

	private final String extension;

	public GlobFilter(String pattern) {
		String ext = pattern == null ? "" : pattern.trim();
		if (ext.startsWith("*")) {
			ext = ext.substring(1);
		}
		if (ext.startsWith(".")) {
			ext = ext.substring(1);
		}
		this.extension = ext;
	}

	/** The path with this type's extension: appended where missing, or (replace) in place of the one it has. */
	public Path resolve(Path path, boolean append) {
		Path name = path.getFileName();
		if (name == null) {
			return path;
		}
		return path.resolveSibling(resolve(name.toString(), append));
	}

	/** The file name with this type's extension: appended where missing, or (replace) in place of the one it has. */
	public String resolve(String name, boolean append) {
		if (extension.isEmpty() || name.toLowerCase().endsWith("." + extension.toLowerCase())) {
			return name;
		}
		String base = name;
		int dot = name.lastIndexOf('.');
		if (!append && dot > 0) {
			base = name.substring(0, dot);
		}
		return base + "." + extension;
	}

	/** The type of the file's extension. */
	public GlobFilter(java.io.File file) {
		this(of(file).getExtension());
	}

	/** The extension, with its leading dot; empty where the type has none. */
	@Override
	public String getExtension() {
		return extension.isEmpty() ? "" : "." + extension;
	}

	/** Whether a file exists and is of this type. */
	public boolean isValid(java.io.File file) {
		return file != null && file.isFile() && file.getName().toLowerCase().endsWith(getExtension().toLowerCase());
	}

	/** The type of a file: the one of its extension. */
	public static GlobFilter of(java.io.File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return new GlobFilter(dot > 0 ? name.substring(dot + 1) : "");
	}

	/** The types' extensions, bare. */
	public static String[] extensions(java.util.List<GlobFilter> types) {
		return types.stream().map(type -> type.extension).toArray(String[]::new);
	}

	/** Types are equal where their extensions are, case aside. */
	@Override
	public boolean equals(Object other) {
		return other instanceof GlobFilter && ((GlobFilter) other).extension.equalsIgnoreCase(extension);
	}

	@Override
	public int hashCode() {
		return extension.toLowerCase().hashCode();
	}

	/** A filter of a file chooser for this type, shown with the description. */
	public javax.swing.filechooser.FileFilter toFileFilter(Messages description) {
		return new javax.swing.filechooser.FileFilter() {
			@Override
			public boolean accept(java.io.File file) {
				return file.isDirectory() || file.getName().toLowerCase().endsWith(getExtension().toLowerCase());
			}

			@Override
			public String getDescription() {
				return description.toString();
			}
		};
	}
}
