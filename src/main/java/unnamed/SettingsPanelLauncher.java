package unnamed;

import javax.swing.JFrame;

/** Opens the settings panel in a window of its own. */
public class SettingsPanelLauncher implements Runnable {

	@Override
	public void run() {
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.getContentPane().add(new SettingsPanel4());
		frame.pack();
		frame.setLocationByPlatform(true);
		frame.setVisible(true);
	}
}
