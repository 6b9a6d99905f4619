package unnamed;

/** The program's licence: a profile kind's licence key, which the licence server must activate for this machine. */
public class ProfileStore {

	private final Context context;

	private final ProfileKind kind;

	private final String key;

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
}
