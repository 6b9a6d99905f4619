package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** The settings dialog's popup: its parts stacked along an axis, brought up to date by its show action. */
public class PopupPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final SettingsDialog2 dialog;

	private final Runnable onShow;

	public PopupPanel(SettingsDialog2 dialog, int axis, Runnable onShow) {
		this.dialog = dialog;
		this.onShow = onShow;
		setLayout(new BoxLayout(this, axis));
	}

	/** Shows the current settings again. */
	public void refresh() {
		onShow.run();
		revalidate();
		repaint();
	}
}
