package unnamed;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Reads a product's licence text with the licence library, and keeps the licence the program runs under. */
public class LicenseReader {

	/** The public key licences are validated with: this build holds none, so no licence validates. */
	public static final String VALIDATION_KEY = "";

	private static License current;

	private final String text;

	private final int version;

	private final String publicKey;

	private final Product product;

	public LicenseReader(String text, Product product) {
		this(text, 0, VALIDATION_KEY, product);
	}

	/** A reader for a licence that must cover a product version (0: any) and be signed with the public key. */
	public LicenseReader(String text, int version, String publicKey, Product product) {
		this.text = text == null ? "" : text.trim();
		this.version = version;
		this.publicKey = publicKey;
		this.product = product;
	}

	/** Validates the text; logs it in Base64 where asked. */
	public License load(boolean printBase64) {
		if (printBase64) {
			Log.logger.info(Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
		}
		return validate();
	}

	public License parse() {
		return load(false);
	}

	public License validate() {
		return LicenseValidator.validate(text, publicKey, product.name(), version);
	}

	/** The edition a licence grants; null where the licence carries no signed text. */
	public static BuildType getBuildType(License license) {
		String edition = extract(license, LicenseField.EDITION.name());
		return license == null || license.getLicenseText() == null ? null : BuildType.fromHeader(edition);
	}

	/** The value of a licence's custom field; null where the licence has no signed text or no such field. */
	public static String extract(License license, String field) {
		LicenseText text = license == null ? null : license.getLicenseText();
		return text == null ? null : text.getCustomSignedFeature(field);
	}

	/** Makes the licence the one the program runs under (enable), or drops it where it is. */
	public static synchronized void applyLicense(License license, boolean enable) {
		if (enable) {
			current = license;
		} else {
			release(license, false);
		}
	}

	/** Drops the licence from use (all: whatever licence the program runs under). */
	public static synchronized void release(License license, boolean all) {
		if (all || current == license) {
			current = null;
		}
	}

	/** The licence the program runs under; null where none is. */
	public static synchronized License getCurrent() {
		return current;
	}
}
