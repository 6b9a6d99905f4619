package style;

/** How a texture is placed on a face: as it is given, or stretched to fill it. */
public enum PlacementMode {
	STANDARD, STRETCHED
}
