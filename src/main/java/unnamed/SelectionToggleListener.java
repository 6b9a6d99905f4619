package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** The selection button of the navigation bar: switches the editor's selection mode; switched on, the box is picked (centre and size). */
class SelectionToggleListener extends MouseAdapter {

	private final ViewNavigator navigator;

	private final SelectionEditor editor;

	SelectionToggleListener(ViewNavigator navigator, SelectionEditor editor) {
		this.navigator = navigator;
		this.editor = editor;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		editor.setSelectionMode(!editor.isSelectionMode());
		if (editor.isSelectionMode()) {
			ValuePickerPanel picker = new ValuePickerPanel(navigator, editor.getSelectionBox(), true);
			picker.addListener(editor::setSelectionBox);
			picker.setVisible(true);
		}
		navigator.refreshButtons();
	}
}
