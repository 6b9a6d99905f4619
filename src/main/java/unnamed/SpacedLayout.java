package unnamed;

import java.awt.FlowLayout;

/** Lays components out in a row, the given gap (pixels) between them. */
public class SpacedLayout extends FlowLayout {

	private static final long serialVersionUID = 1L;

	public SpacedLayout(int gap) {
		super(FlowLayout.LEFT, gap, gap);
	}
}
