package unnamed;

/** How the rendering effect spreads its values: evenly, or the legacy (squared) way. */
public enum RenderMode {
	DEFAULT, LEGACY
}
