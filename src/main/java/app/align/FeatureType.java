package app.align;

/** The kinds of image features the aligner matches. */
public enum FeatureType {
	SIFT, ORB
}
