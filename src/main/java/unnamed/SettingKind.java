package unnamed;

/** Where a set of settings comes from. */
public enum SettingKind {
	USER_DEFINED
}
