package unnamed;

/** The editing tools' preferences: the size of the markers they draw. */
public final class ToolPreferences {

	private static final ToolPreferences instance = new ToolPreferences();

	private double markerSize = 8;

	public static ToolPreferences getInstance() {
		return instance;
	}

	public double getMarkerSize() {
		return markerSize;
	}

	public void setMarkerSize(double size) {
		markerSize = size;
	}
}
