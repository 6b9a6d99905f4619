package unnamed;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The model of a level: its folder and, under it, the folders and files it shows; a group of the scene's items. */
public class Filter extends ItemGroup {

	private final Path path;

	private final List<Filter> children = new ArrayList<>();

	public Filter(Path path) {
		this.path = path;
	}

	/** The points of the filter's file ("x y z" a line), or null where the path is no readable file. */
	public List<Sample> pointCloud() {
		if (path == null || !java.nio.file.Files.isRegularFile(path)) {
			return null;
		}
		List<Sample> points = new ArrayList<>();
		try {
			for (String line : java.nio.file.Files.readAllLines(path)) {
				String[] parts = line.trim().split("[\\s,;]+");
				if (parts.length >= 3) {
					points.add(new SamplePoint(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2])));
				}
			}
		} catch (java.io.IOException | NumberFormatException e) {
			Log.logger.error(e.getMessage());
			return null;
		}
		return points;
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

	/** Keeps the row's deltas (where shown) up to date with its fields: each the typed value less the transform's. */
	public void build() {
		if (showDelta && transform != null) {
			onChange(xField, () -> showDelta(xField, xDelta, transform.m03));
			onChange(yField, () -> showDelta(yField, yDelta, transform.m13));
			onChange(zField, () -> showDelta(zField, zDelta, transform.m23));
		}
	}

	private void showDelta(javax.swing.JTextField field, javax.swing.JLabel delta, float base) {
		float value = parse(field);
		if (!Float.isNaN(value)) {
			delta.setText(tag + TimeFormat.truncate(value - base));
		}
	}

	public void setEnabled(boolean enabled) {
		for (javax.swing.JComponent part : parts()) {
			part.setEnabled(enabled);
		}
	}

	public void setVisible(boolean visible) {
		for (javax.swing.JComponent part : parts()) {
			part.setVisible(visible);
		}
	}

	private List<javax.swing.JComponent> parts() {
		List<javax.swing.JComponent> parts = new ArrayList<>();
		for (javax.swing.JComponent part : new javax.swing.JComponent[] {nameLabel, xField, yField, zField, xDelta, yDelta, zDelta}) {
			if (part != null) {
				parts.add(part);
			}
		}
		return parts;
	}

	/** Typing in this row moves the other row's values by as much. */
	public void link(Filter other) {
		link(xField, other.xField);
		link(yField, other.yField);
		link(zField, other.zField);
	}

	private static void link(javax.swing.JTextField from, javax.swing.JTextField to) {
		float[] last = {parse(from)};
		onChange(from, () -> {
			float now = parse(from), then = last[0], other = parse(to);
			if (!Float.isNaN(now)) {
				last[0] = now;
				if (!Float.isNaN(then) && !Float.isNaN(other)) {
					javax.swing.SwingUtilities.invokeLater(() -> to.setText("" + TimeFormat.truncate(other + now - then)));
				}
			}
		});
	}

	private static float parse(javax.swing.JTextField field) {
		try {
			return Float.parseFloat(field.getText().trim());
		} catch (NumberFormatException e) {
			return Float.NaN;
		}
	}

	private static void onChange(javax.swing.JTextField field, Runnable action) {
		field.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
			@Override
			public void insertUpdate(javax.swing.event.DocumentEvent e) {
				action.run();
			}

			@Override
			public void removeUpdate(javax.swing.event.DocumentEvent e) {
				action.run();
			}

			@Override
			public void changedUpdate(javax.swing.event.DocumentEvent e) {
				action.run();
			}
		});
	}
}
