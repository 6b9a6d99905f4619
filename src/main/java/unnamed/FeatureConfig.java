package unnamed;

/** How the program shows the features and parts of a project. */
public final class FeatureConfig {

	private FeatureConfig() {
	}

	/** The label stored parts are shown with under their icon: the program's name. */
	public static String getIconLabel() {
		return AppInfo.getName();
	}

	/** The features of a kind's group: its label and type. */
	public static Context2 buildFeatureMap(ElementKind kind) {
		Context2 features = new Context2();
		features.put("label", kind.getLabel());
		features.put("type", kind.getType());
		return features;
	}

	/** The label shared documents are kept with: the program's version. */
	public static String getSecondaryLabel() {
		return AppInfo.getVersion();
	}
}
