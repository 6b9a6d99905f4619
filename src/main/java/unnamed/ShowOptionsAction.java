/*
 * Builds the text from the window's profile, then adds one "key = value" line per option, and
 * shows it in an information dialog titled like the window.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** Shows the options an item table window was opened with. */
class ShowOptionsAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final MainFrame2 frame;

	ShowOptionsAction(MainFrame2 frame, String name) {
		super(name);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		StringBuilder text = new StringBuilder(frame.getProfile());
		// Without options the dialog shows the profile alone.
		if (frame.getOptions() != null) {
			for (Map.Entry<String, Object> option : frame.getOptions().entries()) {
				text.append('\n').append(option.getKey()).append(" = ").append(option.getValue());
			}
		}
		JOptionPane.showMessageDialog(frame, text.toString(), frame.getTitle(), JOptionPane.INFORMATION_MESSAGE);
	}
}
