// Stand-in for the licence library com.license4j, which no registry serves: it validates nothing and refuses every licence.
package com.license4j;

/** Validates and activates licences. The stand-in checks nothing: every licence it is given comes back refused. */
public final class LicenseValidator {

	private LicenseValidator() {
	}

	/** Validates a licence text against a product's public key, id and version: refused, invalid and not activated. */
	public static License validate(String licenseString, String publicKey, String productId, int productVersion) {
		return new License(licenseString, ValidationStatus.LICENSE_INVALID, ActivationStatus.ACTIVATION_REQUIRED);
	}

	/** Activates a licence on the licence server: refused, the licence stays invalid and not activated. */
	public static License autoActivate(License license) {
		return new License(license.getLicenseString(), ValidationStatus.LICENSE_INVALID, ActivationStatus.ACTIVATION_REQUIRED);
	}
}
