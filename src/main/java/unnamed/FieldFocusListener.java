package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Takes a filter panel's default text out of its field while the field has the focus, and puts it back when it is left empty. */
class FieldFocusListener extends FocusAdapter {

	private final FilterPanel panel;

	FieldFocusListener(FilterPanel panel) {
		this.panel = panel;
	}

	@Override
	public void focusGained(FocusEvent event) {
		if (panel.textField.getText().equals(panel.defaultText)) {
			panel.textField.setText("");
		}
	}

	@Override
	public void focusLost(FocusEvent event) {
		if (panel.textField.getText().isEmpty()) {
			panel.textField.setText(panel.defaultText);
		}
	}
}
