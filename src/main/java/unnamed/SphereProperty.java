package unnamed;

/** The properties of a sphere. */
public enum SphereProperty implements FilterKey {
	AREA, VOLUME
}
