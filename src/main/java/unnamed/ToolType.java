package unnamed;

/** The kinds of annotation the annotation dialog draws, and the options each one takes. */
public enum ToolType {
	ARROWS, RECTANGLES, CIRCLES, TEXTS, NOTHING;

	/** Whether the tool draws lines of a width. */
	public boolean hasWidth() {
		return this == ARROWS || this == RECTANGLES || this == CIRCLES;
	}

	/** Whether the tool writes text of a size. */
	public boolean hasSize() {
		return this == TEXTS;
	}

	public boolean hasStroke() {
		return this != NOTHING;
	}

	public boolean hasFill() {
		return this == RECTANGLES || this == CIRCLES || this == TEXTS;
	}

	public boolean hasText() {
		return this == TEXTS;
	}
}
