package unnamed;

/** How the program shows the features and parts of a project. */
public final class FeatureConfig {

	private FeatureConfig() {
	}

	/** The label stored parts are shown with under their icon: the program's name. */
	public static String getIconLabel() {
		return AppInfo.getName();
	}
}
