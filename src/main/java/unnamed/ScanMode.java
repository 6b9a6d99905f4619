package unnamed;

/** The step of a scan's processing: detection, propagation or texturing. */
public enum ScanMode {
	DETECT, PROPAG, TEXTURING
}
