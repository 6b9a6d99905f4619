// Stand-in for the licence library com.license4j, which no registry serves: it validates nothing and refuses every licence.
package com.license4j;

import java.util.Date;

/** A licence as the validator read it: its text, and how validation and activation went. */
public class License {

	private final String licenseString;

	private final ValidationStatus validationStatus;

	private final ActivationStatus activationStatus;

	License(String licenseString, ValidationStatus validationStatus, ActivationStatus activationStatus) {
		this.licenseString = licenseString;
		this.validationStatus = validationStatus;
		this.activationStatus = activationStatus;
	}

	public String getLicenseString() {
		return licenseString;
	}

	public ValidationStatus getValidationStatus() {
		return validationStatus;
	}

	public ActivationStatus getActivationStatus() {
		return activationStatus;
	}

	public boolean isActivationRequired() {
		return activationStatus == ActivationStatus.ACTIVATION_REQUIRED;
	}

	public boolean isActivationCompleted() {
		return activationStatus == ActivationStatus.ACTIVATION_COMPLETED;
	}

	/** The days left to activate the licence in, counted from a date (today where null); 0 where none are left. */
	public int getLicenseActivationDaysRemaining(Date from) {
		return 0;
	}

	/** The signed content; null, since the stand-in validates nothing. */
	public LicenseText getLicenseText() {
		return null;
	}
}
