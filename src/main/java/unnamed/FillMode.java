package unnamed;

/** Whether a shape is filled or only outlined. */
public enum FillMode {
	FILLED, OUTLINED
}
