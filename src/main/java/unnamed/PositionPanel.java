package unnamed;

import javax.swing.JPanel;

/** The panel of a scene's position and sequencer mode, shown in the scene dialog on demand. */
public class PositionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	final SceneCameraDialog dialog;

	public PositionPanel(SceneCameraDialog dialog) {
		this.dialog = dialog;
	}
}
