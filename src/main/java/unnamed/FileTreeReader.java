/*
 * Parses a tab-indented tree file into SourceNodes under a root group. read keeps the chain of
 * open groups from the root down. Each line's tab depth picks its parent from that chain, and a
 * new group extends the chain. Header lines fill primaryMeta. Group and point counts go to
 * secondaryMeta and to the reporter. Set the root's name and any spinner before calling read.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoundedRangeModel;

import geom.Transform;

/**
 * Reads an attribute tree file: "# key=value" header lines, then one node a line, indented by tabs under its
 * parent, its fields separated by ';': name;tag;parent tag;x y z;mandatory (1). A node with a position is a point,
 * one without a group. Empty lines are skipped.
 */
public class FileTreeReader {

	protected final ImportReport reporter;
	private Context2 options = new Context2();
	/**
	 * When set, receives each line's number, blank and header lines included, as reading goes on.
	 */
	protected BoundedRangeModel valueSpinner;
	/**
	 * Built as a group, so top-level lines have a parent; its name stays empty until setRootName.
	 */
	protected final SourceNode root = new SourceNode("", true);
	protected final Context2 primaryMeta = new Context2();
	protected final Context2 secondaryMeta = new Context2();

	public FileTreeReader(ImportReport reporter) {
		this.reporter = reporter;
	}

	public void setOptions(Context2 options) {
		this.options = options;
	}

	public void setValueSpinner(BoundedRangeModel valueSpinner) {
		this.valueSpinner = valueSpinner;
	}

	public void read(File file) throws IOException {
		// path.get(d) is the group that lines of depth d go under. It starts as the root alone, so
		// unindented lines go under the root.
		List<SourceNode> path = new ArrayList<>();
		path.add(root);
		int groups = 0, points = 0, lineNumber = 0;
		for (String line : Files.readAllLines(file.toPath())) {
			lineNumber++;
			if (valueSpinner != null) {
				valueSpinner.setValue(lineNumber);
			}
			if (line.trim().isEmpty()) {
				continue;
			}
			if (line.startsWith("#")) {
				// The '#' sits at index 0, so a '=' is always at index 1 or later. For example, "#
				// unit = m" stores "unit" as "m". A '#' line without '=' is skipped.
				int eq = line.indexOf('=');
				if (eq > 0) {
					primaryMeta.put(line.substring(1, eq).trim(), line.substring(eq + 1).trim());
				}
				continue;
			}
			int depth = 0;
			while (depth < line.length() && line.charAt(depth) == '\t') {
				depth++;
			}
			// A line may sit at most one tab below the deepest open group. With the root and one
			// group open (size 2), depths 0 and 1 pass and depth 2 fails.
			if (depth >= path.size()) {
				throw new IOException("line " + lineNumber + ": indented under no group");
			}
			// The -1 limit keeps trailing empty fields, so "a;b;;" yields four fields.
			String[] fields = line.trim().split(";", -1);
			// A non-empty fourth field makes the node a point at that translation; an empty or
			// missing one makes it a group.
			Transform position = fields.length > 3 && !fields[3].trim().isEmpty() ? SheetTreeReader.translation(fields[3].trim().split("\\s+")) : null;
			SourceNode node = new SourceNode(fields[0].trim(), position == null);
			node.setTag(fields.length > 1 ? fields[1].trim() : "");
			node.setParentTag(fields.length > 2 ? fields[2].trim() : "");
			node.setMandatory(fields.length > 4 && "1".equals(fields[4].trim()));
			node.setTransform(position);
			// Closes groups deeper than this line. For example, a depth-0 line after depth-2 lines
			// leaves only the root open.
			while (path.size() > depth + 1) {
				path.remove(path.size() - 1);
			}
			path.get(depth).add(node);
			// Only groups join the chain, which is why a line indented under a point fails the
			// depth check.
			if (node.isGroup()) {
				path.add(node);
				groups++;
			} else {
				points++;
			}
		}
		secondaryMeta.put("groups", groups);
		secondaryMeta.put("points", points);
		reporter.addInfo(file.getName() + ": " + groups + " groups, " + points + " points");
	}

	public void setRootName(String name) {
		root.setName(name);
	}

	public SourceNode getRoot() {
		return root;
	}

	public Context2 getPrimaryMeta() {
		return primaryMeta;
	}

	public Context2 getSecondaryMeta() {
		return secondaryMeta;
	}
}
