package unnamed;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/** When the box picker's popup is cancelled, the picker closes: it no longer takes the program's keys. */
class PopupListener implements PopupMenuListener {

	private final ValuePickerPanel picker;

	PopupListener(ValuePickerPanel picker) {
		this.picker = picker;
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
		picker.setVisible(false);
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}
}
