package unnamed;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

/** A toggle button of the annotation dialog that picks one drawing tool; the group keeps one picked. */
public class ToolButton extends JToggleButton {

	private static final long serialVersionUID = 1L;

	public ToolButton(String label, AnnotationDialog dialog, ButtonGroup group, ToolType type) {
		super(label);
		setFocusable(false);
		addActionListener(e -> {
			if (isSelected()) {
				dialog.selectTool(type);
			}
		});
	}
}
