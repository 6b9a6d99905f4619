package unnamed;

/** How an item's label is drawn: its margins, angle, font weight, number of decimals, placement and marker. */
public class LabelStyle {

	private double topMargin, bottomMargin, leftMargin, rightMargin;

	public double angle;

	public boolean bold;

	public boolean antialiased;

	public int decimals;

	public render.LabelMode mode = render.LabelMode.STANDARD;

	public boolean shadow;

	/** The most labels shown at once. */
	public int maxCount;

	public double lineWeight;

	public int markerSize;

	public void setTopMargin(double margin) {
		topMargin = margin;
	}

	public void setBottomMargin(double margin) {
		bottomMargin = margin;
	}

	public void setLeftMargin(double margin) {
		leftMargin = margin;
	}

	public void setRightMargin(double margin) {
		rightMargin = margin;
	}

	/** The margins: top, bottom, left, right. */
	public double[] getMargins() {
		return new double[] {topMargin, bottomMargin, leftMargin, rightMargin};
	}
}
