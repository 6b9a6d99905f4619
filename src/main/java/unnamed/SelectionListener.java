package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Makes the component type chosen in a settings panel's combo the program's default one. */
public class SelectionListener implements ActionListener {

	private final SettingsPanel panel;

	public SelectionListener(SettingsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object type = panel.comboBox.getSelectedItem();
		if (type instanceof ComponentType) {
			App.getInstance().setDefaultComponentType((ComponentType) type);
		}
	}
}
