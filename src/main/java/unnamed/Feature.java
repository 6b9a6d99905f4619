package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/** A named part of a survey that writes its own lines into the text and colour reports. */
public abstract class Feature {

	private String name;

	private Color color;

	protected Feature(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	protected void setName(String name) {
		this.name = name;
	}

	/** The colour a list shows the feature's border in. */
	public Color getBorderColor() {
		return color;
	}

	/** Whether the feature can be moved (TRANSLATE) or turned (ROTATE) in the view. */
	public boolean canApply(TransformMode mode, NodeKey key) {
		return mode != TransformMode.DEFAULT;
	}

	public Feature setColor(Color color) {
		this.color = color;
		return this;
	}

	/** Adds the feature's header line (its index names it where it has no name); detailed and full are for subclasses. */
	public void addLines(List<String> lines, int index, Feature root, Placement placement, String unit, boolean detailed, boolean full) {
		String prefix = (full && root instanceof Document2) ? ((Document2) root).prefixFor(this, true) : "";
		lines.add(prefix + ReportWriter.formatHeaderText(name, index, this, full));
	}

	/** Adds the feature's line with the number of its colour in the list, adding the colour to it when new. */
	public void addColorLines(List<String> lines, int index, Feature root, ArrayList<Color> colors, Placement placement) {
		int number = colors.indexOf(color);
		if (number < 0) {
			colors.add(color);
			number = colors.size() - 1;
		}
		lines.add(ReportWriter.formatHeaderText(name, index, this, false) + ReportWriter.tab + number
				+ (color == null ? "" : ReportWriter.tab + Strings2.toHex(color)));
	}

	/** The program's feature switches, known here by their names. */
	public static final CheckItem EVAL = CheckItem.EVAL;
	public static final CheckItem ImportAutoload = CheckItem.ImportAutoload;
	public static final CheckItem DebugMode = CheckItem.DebugMode;
	public static final CheckItem SMART_ONLY = CheckItem.SMART_ONLY;
	public static final CheckItem ProtectedProjectReading = CheckItem.ProtectedProjectReading;
	public static final CheckItem MSCREATOR = CheckItem.MSCREATOR;
	public static final CheckItem SafeMode = CheckItem.SafeMode;
	public static final CheckItem POCFeatures = CheckItem.POCFeatures;
	public static final CheckItem TOUCH_SCREEN = CheckItem.TOUCH_SCREEN;
	public static final CheckItem MY4D_EXTENDED = CheckItem.MY4D_EXTENDED;

	public Color getColor() {
		return color;
	}
}
