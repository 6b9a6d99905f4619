package unnamed;

/** What a pick hit. */
public enum PickKind {
	PANORAMIC, STATION
}
