package unnamed;

/** The kind of quantity a unit measures. */
public enum UnitKind {
	ANGLE, LENGTH, SURFACE, TIME, VOLUME
}
