package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Makes the transform panel's step follow the digit at the caret as keys move it; filters the table as the text of a filter panel's field is typed. */
public class FieldKeyListener extends KeyAdapter {

	private final TransformControlPanel panel;

	private final FilterPanel filterPanel;

	public FieldKeyListener(TransformControlPanel panel) {
		this.panel = panel;
		this.filterPanel = null;
	}

	FieldKeyListener(FilterPanel panel) {
		this.panel = null;
		this.filterPanel = panel;
	}

	@Override
	public void keyReleased(KeyEvent event) {
		if (panel != null) {
			panel.updateStepSize();
		} else if (event.getKeyCode() != KeyEvent.VK_ESCAPE) {
			filterPanel.onTextChanged();
		}
	}
}
