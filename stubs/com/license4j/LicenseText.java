// Stand-in for the licence library com.license4j, which no registry serves: it validates nothing and refuses every licence.
package com.license4j;

import java.util.Date;

/** The signed content of a validated licence. The stand-in validates none, so it gives none. */
public interface LicenseText {

	Date getLicenseExpireDate();

	Long getLicenseGenerationDateTime();

	long getLicenseID();

	String getUserFullName();

	String getUserEMail();

	String getUserCompany();

	/** The value of a custom signed field; null where the licence has none. */
	String getCustomSignedFeature(String name);
}
