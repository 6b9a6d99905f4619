// Stand-in for the licence library com.license4j, which no registry serves: it validates nothing and refuses every licence.
package com.license4j;

/** The outcome of validating a licence. */
public enum ValidationStatus {
	LICENSE_VALID,
	LICENSE_INVALID,
	LICENSE_EXPIRED,
	LICENSE_MAINTENANCE_EXPIRED
}
