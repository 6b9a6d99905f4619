/*
 * Turns a toggle's selected state into the application's edit mode: selected switches edit mode
 * on, deselected switches it off. Each change also resets the toggle's text and tool tip from
 * their messages and shows one of the toolbar's two divider buttons.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JSplitPane;
import javax.swing.JToggleButton;

/** Switches the program's edit mode with the toolbar's mode selector, and keeps the split pane's divider buttons in step. */
class ModeListener implements ItemListener {

	private final ToolbarPanel2 toolbar;
	private final JToggleButton selector;
	private final Messages text;
	private final Messages toolTip;

	ModeListener(ToolbarPanel2 toolbar, JSplitPane splitPane, String command, JToggleButton selector, Messages text, Messages toolTip) {
		this.toolbar = toolbar;
		this.selector = selector;
		this.text = text;
		this.toolTip = toolTip;
		selector.setActionCommand(command);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		boolean edit = e.getStateChange() == ItemEvent.SELECTED;
		toolbar.application.setMode(edit);
		// Both messages are turned into text through their localized form on every change.
		selector.setText(text.toString());
		selector.setToolTipText(toolTip.toString());
		// Both divider buttons must exist; if either is null, the divider buttons are left as they
		// are.
		if (toolbar.dividerLeftButton != null && toolbar.dividerRightButton != null) {
			toolbar.dividerLeftButton.setVisible(!edit);
			toolbar.dividerRightButton.setVisible(edit);
		}
	}
}
