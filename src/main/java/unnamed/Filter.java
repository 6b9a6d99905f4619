package unnamed;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The model of a level: its folder and, under it, the folders and files it shows. */
public class Filter {

	private final Path path;

	private final List<Filter> children = new ArrayList<>();

	public Filter(Path path) {
		this.path = path;
	}

	/** Whether a path is a folder a level can be read from. */
	public static boolean isValidDirectory(Path path) {
		return path != null && Files.isDirectory(path);
	}

	/** The model of a folder and all under it. */
	public static Filter scan(Path folder) {
		Filter model = new Filter(folder);
		File[] files = folder.toFile().listFiles();
		if (files != null) {
			java.util.Arrays.sort(files, Comparator.comparing(File::getName));
			for (File file : files) {
				model.children.add(file.isDirectory() ? scan(file.toPath()) : new Filter(file.toPath()));
			}
		}
		return model;
	}

	public Path getPath() {
		return path;
	}

	public List<Filter> getChildren() {
		return children;
	}

	public boolean isFolder() {
		return Files.isDirectory(path);
	}

	@Override
	public String toString() {
		return path.getFileName() == null ? path.toString() : path.getFileName().toString();
	}

	// TimeFormat.addRow names a row of transform fields Filter too (another use of the same name): the fields of that row.

	public javax.swing.JLabel nameLabel;

	public String tag;

	public boolean showDelta;

	public geom.Transform transform;

	public javax.swing.JTextField xField;

	public javax.swing.JTextField yField;

	public javax.swing.JTextField zField;

	public javax.swing.JLabel xDelta;

	public javax.swing.JLabel yDelta;

	public javax.swing.JLabel zDelta;

	/** A row of transform fields: it has no path. */
	public Filter() {
		this(null);
	}
}
