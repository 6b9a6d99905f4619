package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Filters the table as the text of a filter panel's field is typed. */
class FieldKeyListener extends KeyAdapter {

	private final FilterPanel panel;

	FieldKeyListener(FilterPanel panel) {
		this.panel = panel;
	}

	@Override
	public void keyReleased(KeyEvent event) {
		if (event.getKeyCode() != KeyEvent.VK_ESCAPE) {
			panel.onTextChanged();
		}
	}
}
