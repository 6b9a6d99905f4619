package unnamed;

/** The values of a filter that its settings show in fields. */
public enum FieldKey implements FilterKey {
	NAME, CREATOR, DATE_CREATED, EXPORT
}
