package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Follows the keys typed in a panel's field: a filter panel's table is filtered as its text is typed; a transform
 * panel's step follows the digit at the caret as keys move it.
 */
public class FieldKeyListener extends KeyAdapter {

	private final FilterPanel filterPanel;

	private final TransformControlPanel transformPanel;

	public FieldKeyListener(FilterPanel panel) {
		this.filterPanel = panel;
		this.transformPanel = null;
	}

	public FieldKeyListener(TransformControlPanel panel) {
		this.filterPanel = null;
		this.transformPanel = panel;
	}

	@Override
	public void keyReleased(KeyEvent event) {
		if (transformPanel != null) {
			transformPanel.updateStepSize();
		} else if (event.getKeyCode() != KeyEvent.VK_ESCAPE) {
			filterPanel.onTextChanged();
		}
	}
}
