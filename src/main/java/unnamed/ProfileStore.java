package unnamed;

/** The program's licence: a profile kind's licence key, which the licence server must activate for this machine. */
public class ProfileStore {

	private final Context context;

	private final ProfileKind kind;

	private String key;

	private boolean activated;

	private boolean checked;

	private boolean released;

	private String message = "";

	/** What the licence server tells of the licence holder when it activates a key: the customer and the user. */
	private String customerId = "";

	private final java.util.Map<UserField, String> userValues = new java.util.EnumMap<>(UserField.class);

	/** The licence of the standard kind whose key a licence file holds. */
	public ProfileStore(Context context, String key) {
		this(context, ProfileKind.MYSURVEYAPPLICATION, key);
	}

	/** The licence of a kind, with no key yet. */
	public ProfileStore(Context context, ProfileKind kind) {
		this(context, kind, null);
	}

	public ProfileStore(Context context, ProfileKind kind, String key) {
		this.context = context;
		this.kind = kind;
		this.key = Checks.trim(key);
	}

	/** The profile the licence is held under. */
	public ProfileKind getActiveProfile() {
		return kind;
	}

	public LicenseType getType() {
		return kind.getLicenseType();
	}

	/** The licence key; empty where none is set. */
	public String getKey() {
		return key;
	}

	/** The licence's id: its key. */
	public String getLicenseId() {
		return key;
	}

	/** The licence holder's customer id, as the licence server gave it on activation; empty where it activated none. */
	public String getCustomerId() {
		return customerId;
	}

	/** The name of the licensing system the licence is held under. */
	public String getLicenseType() {
		return getType().name();
	}

	/** The product and the user the licence is issued to. */
	public UserProfile getUserProfile() {
		return new UserProfile(kind.name(), userValues);
	}

	/** Why the licence server last refused the licence; empty where it did not. */
	public String getMessage() {
		return message;
	}

	/** Whether the licence server has activated the key for this machine (and the licence is not released). */
	public boolean isValid() {
		return activated && !released;
	}

	/** Whether the program is licensed: the activation, verified with the licence server once (again after setChecked(false)). */
	public boolean isLicensed() {
		if (!checked && isValid()) {
			applyAnswer(CryptlexHelper.verify(key));
		}
		checked = true;
		return isValid();
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/** Gives the licence up: the program no longer runs under it. */
	public void release() {
		released = true;
		activated = false;
		if (context != null && context.getLicense() == this) {
			context.setLicense(null);
		}
		Log.logger.info("Licence released: " + kind);
	}

	/** Takes the licence server's answer: null where it activated the key, else why it refused. */
	void applyAnswer(String refusal) {
		activated = refusal == null;
		message = refusal == null ? "" : refusal;
	}

	/** Whether a context holds a licence the program can run under: one set, and not released. */
	public static boolean checkProfile(Context context) {
		ProfileStore license = context == null ? null : context.getLicense();
		return license != null && !license.released;
	}

	// The licence as the activation dialog shows and changes it.

	/** What the licence server tells of the licence's end when it activates a key; null where it told none. */
	private java.util.Date expiry;

	private LicenseManager2 profile;

	private String loadError = "";

	/** Opaque check: the real path runs with none. */
	public static Console2[] getConsoles() {
		return null;
	}

	/** Whether the activation dialog must show: the licence is not activated, or the settings ask for it at every check. */
	public boolean isDialogRequired() {
		return !isValid() || (context != null && context.isLicenseCheckForced());
	}

	/** The licence's profile for its product, which keeps the edition the licence is for. */
	public LicenseManager2 getProfile() {
		if (profile == null) {
			profile = new LicenseManager2(Product.valueOf(kind.name()));
		}
		return profile;
	}

	/** Whether the licence can be activated: it holds a key, and is not released. */
	public boolean isLicenseValid() {
		return !Checks.isBlank(key) && !released;
	}

	/** Whether the licence may still be used: not released, and not past its end. */
	public boolean isProfileValid() {
		return !released && !isExpired();
	}

	public String getProductName() {
		return getUserProfile().getProductName();
	}

	/** The product and, where chosen, the edition the licence is for. */
	public String getTitle() {
		BuildType type = getBuildType();
		return BuildType.isDefined(type) ? getProductName() + " " + type.getTypeName() : getProductName();
	}

	/** Why the licence cannot be used: the licence server's refusal, else what it lacks. */
	public String getErrorMessage() {
		if (!message.isEmpty()) {
			return message;
		}
		return Checks.isBlank(key) ? "No licence key is set." : isValid() ? "" : "The licence key is not activated for this machine.";
	}

	/** Whether the activation stands unverified: the licence server was not asked again since it was activated. */
	public boolean hasWarning() {
		return isValid() && !checked;
	}

	public String getUserValue(UserField field) {
		return userValues.getOrDefault(field, "");
	}

	/** The licence holder's name, else the name of the machine's user. */
	public String getUserName() {
		String name = getUserValue(UserField.USER_NAME);
		return name.isEmpty() ? System.getProperty("user.name") : name;
	}

	public String getExpiryText() {
		return expiry == null ? "" : formatDate(expiry);
	}

	public boolean isExpired() {
		return expiry != null && expiry.before(new java.util.Date());
	}

	/** Whether the licence is activated with no end. */
	public boolean isUnlimited() {
		return isValid() && expiry == null;
	}

	/** A date as the program shows dates; null stands for the licence's end (empty where it has none). */
	public String formatDate(java.util.Date date) {
		java.util.Date shown = date != null ? date : expiry;
		return shown == null ? "" : java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(shown);
	}

	/** Whether the actions are named in the licensing system's own words rather than translated. */
	public boolean useFixedLabels() {
		return getType() == LicenseType.CRYPTLEX;
	}

	public boolean canActivate() {
		return !isValid() && !released;
	}

	public boolean canDeactivate() {
		return isValid();
	}

	public boolean canLoadFile() {
		return !released;
	}

	/** Whether the edition must be chosen before a key is entered. */
	public boolean requiresModeSelection() {
		return !BuildType.isDefined(getBuildType());
	}

	public BuildType getBuildType() {
		return getProfile().getLicenseType();
	}

	public void setBuildType(BuildType type) {
		getProfile().setLicenseType(type);
	}

	/** Takes a licence key and asks the licence server to activate it for this machine; whether it did. */
	public boolean applyKey(String newKey) {
		key = Checks.trim(newKey);
		checked = true;
		applyAnswer(CryptlexHelper.request("activate", key));
		return isValid();
	}

	/** Asks the licence server to release the key from this machine: null where it did (the licence is released), else why not. */
	public String deactivate() {
		String refusal = CryptlexHelper.request("deactivate", key);
		if (refusal == null) {
			release();
		} else {
			message = refusal;
		}
		return refusal;
	}

	/** The file the licence key is kept in, in the licence folder (made first where asked). */
	public java.io.File getLicenseFile(boolean create) {
		java.nio.file.Path dir = context.getLicenseDirectory();
		if (create && !dir.toFile().isDirectory() && !dir.toFile().mkdirs()) {
			Log.logger.warn("cannot create " + dir);
		}
		return dir.resolve(context.getLicenseFilePrefix() + ".key").toFile();
	}

	/** Takes the key a licence file holds and asks the licence server to activate it; getLoadError tells why it did not. */
	public void loadFile(java.io.File file) {
		try {
			applyKey(java.nio.file.Files.readString(file.toPath()));
			loadError = getErrorMessage();
		} catch (java.io.IOException e) {
			loadError = Log.describe(e);
		}
	}

	/** Why the last licence file loaded did not activate; empty where it did. */
	public String getLoadError() {
		return loadError;
	}

	/** The licence request a user sends the licence holder's administrator: the product, key, user and this machine's id. */
	public String getLinkText(boolean activation) {
		return (activation ? "Activation" : "Deactivation") + " request\nProduct: " + getTitle() + "\nLicence key: " + key
				+ "\nUser: " + getUserName() + "\nMachine id: " + com.license4j.HardwareID.getHardwareIDFromHostName() + "\n";
	}

	/** The licence request, written to a file in the licence folder: its address. */
	public java.net.URL getUrl(boolean activation) {
		java.io.File file = new java.io.File(getLicenseFile(true).getPath() + (activation ? ".activation" : ".deactivation") + ".txt");
		try {
			java.nio.file.Files.writeString(file.toPath(), getLinkText(activation));
		} catch (java.io.IOException e) {
			Log.logger.error("cannot write the licence request: " + Log.describe(e));
		}
		try {
			return file.toURI().toURL();
		} catch (java.net.MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The machine's system, its version and architecture. */
	public String getPlatform() {
		return System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch");
	}

	public java.util.Locale getLocale() {
		return java.util.Locale.getDefault();
	}
}
