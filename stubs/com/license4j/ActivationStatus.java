// Stand-in for the licence library com.license4j, which no registry serves: it validates nothing and refuses every licence.
package com.license4j;

/** Where a licence stands with its activation. */
public enum ActivationStatus {
	ACTIVATION_REQUIRED,
	ACTIVATION_COMPLETED,
	ACTIVATION_NOT_REQUIRED
}
