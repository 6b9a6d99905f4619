package render;

/** How a label is placed: beside its point, or centred on it. */
public enum LabelMode {
	STANDARD, CENTERED
}
