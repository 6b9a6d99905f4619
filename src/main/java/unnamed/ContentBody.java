package unnamed;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** The body of the scene dialog: the sections named (SETTINGS, LIST, CAMERA), one under the other. */
public class ContentBody extends JPanel {

	private static final long serialVersionUID = 1L;

	public static final byte SETTINGS = 1, LIST = 2, CAMERA = 4;

	public ContentBody(SceneCameraDialog dialog, byte sections) {
		setLayout(new MigLayout("wrap 1", "[grow]"));
		if ((sections & SETTINGS) != 0) {
			JPanel settings = new JPanel();
			dialog.buildSettingsPanel(settings);
			add(settings, "grow");
		}
		if ((sections & LIST) != 0) {
			dialog.buildListPanel(this, new JPanel());
		}
		if ((sections & CAMERA) != 0) {
			dialog.buildCameraPanel(this, null);
		}
	}
}
