package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

/** The split pane divider's right button: leaves the edit mode, as the left button (SwitchAction) enters it. */
class DividerActionListenerRight extends ActionHandler {

	private final ToolbarPanel2 owner;

	DividerActionListenerRight(ToolbarPanel2 pane, Object target, String command, Component source) {
		super(target, command, source);
		owner = pane;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		owner.modeSelector.setSelected(false);
		owner.dividerLeftButton.setVisible(true);
		owner.dividerRightButton.setVisible(false);
	}
}
