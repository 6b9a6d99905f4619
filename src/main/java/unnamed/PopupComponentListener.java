package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JRadioButtonMenuItem;

/** Shows the current settings when the popup appears; keeps its colour choice and draws the canvases again when it hides. */
public class PopupComponentListener extends ComponentAdapter {

	private final SettingsDialog2 dialog;

	private final Runnable updater;

	private final Runnable show;

	private final JRadioButtonMenuItem rgb;

	private final JRadioButtonMenuItem white;

	private final FlagHolder flag;

	public PopupComponentListener(SettingsDialog2 dialog, Runnable updater, Runnable show, JRadioButtonMenuItem rgb,
			JRadioButtonMenuItem white, FlagHolder flag) {
		this.dialog = dialog;
		this.updater = updater;
		this.show = show;
		this.rgb = rgb;
		this.white = white;
		this.flag = flag;
	}

	@Override
	public void componentShown(ComponentEvent event) {
		show.run();
	}

	@Override
	public void componentHidden(ComponentEvent event) {
		flag.value = rgb.isSelected() && !white.isSelected();
		updater.run();
	}
}
