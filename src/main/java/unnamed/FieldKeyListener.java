package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Makes the transform panel's step follow the digit at the caret as keys move it. */
public class FieldKeyListener extends KeyAdapter {

	private final TransformControlPanel panel;

	public FieldKeyListener(TransformControlPanel panel) {
		this.panel = panel;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		panel.updateStepSize();
	}
}
