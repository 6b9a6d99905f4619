package unnamed;

/**
 * The kinds of image a point of view shows of a station: the plain image, its colour image and its overlay.
 * A view steps from one kind to the next.
 */
public enum FileKinds {
	DEFAULT, COLOR, OVERLAY;

	/** The next kind (forward) or the previous one; the first and the last kind go no further. */
	public FileKinds step(boolean forward) {
		int index = ordinal() + (forward ? 1 : -1);
		return values()[Math.max(0, Math.min(values().length - 1, index))];
	}

	/** How this kind is drawn. */
	public ColorMode getMode() {
		return this == COLOR ? ColorMode.COLOR : ColorMode.GRAY;
	}

	public boolean isOverlay() {
		return this == OVERLAY;
	}

	/** The overlay, or the plain image from the overlay. */
	public FileKinds toggleOverlay() {
		return this == OVERLAY ? DEFAULT : OVERLAY;
	}

	/** The colour image, or the plain image from the colour image. */
	public FileKinds toggleColor() {
		return this == COLOR ? DEFAULT : COLOR;
	}
}
