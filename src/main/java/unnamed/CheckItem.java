package unnamed;

/** The program's feature switches: each is off until the program switches it on. */
public enum CheckItem {
	TOUCH_SCREEN, view3D, DEMOL_VIEW, DEMOL_EDIT, COLLISION, CloudSegmentation, ObjectConstruction, DebugMode,
	AutoDetection, POCFeatures, EVAL, SMART_ONLY, ProtectedProjectReading, MSCREATOR, SafeMode, MY4D_EXTENDED, ImportAutoload, RFTAG,
	VolumeObjectCreation, ExportFormat_STEP;

	private volatile boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Whether the feature can be used: it is where it is switched on. */
	public boolean isAvailable() {
		return enabled;
	}

	/** Whether any of the given switches is on. */
	public static boolean anyEnabled(CheckItem... items) {
		for (CheckItem item : items) {
			if (item.isEnabled()) {
				return true;
			}
		}
		return false;
	}

	/** Whether the feature is included in the program as it runs: switched on. */
	public boolean isIncluded() {
		return enabled;
	}

	/** The name the feature is listed under. */
	public String getLabel() {
		return name();
	}

	/** The feature's title in the feature table. */
	public String title() {
		return getLabel();
	}

	/** The feature's description: its text in the program's texts. */
	public String description() {
		return Localizer.get(name());
	}

	/** Whether the feature is included in the edition last checked (Distribution.check): a defined edition with the feature on. */
	public boolean isChecked() {
		return BuildType.isDefined(Distribution.getCheckedType()) && isIncluded();
	}
}
