package unnamed;

/** What a drag in the 3D view does to the selected item: nothing special, turn it, or move it. */
public enum TransformMode {
	DEFAULT, ROTATE, TRANSLATE
}
