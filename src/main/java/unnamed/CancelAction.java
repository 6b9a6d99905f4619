package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Marks the task shown by a progress panel as cancelled. */
public class CancelAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final ProgressPanel panel;

	public CancelAction(ProgressPanel panel, String name) {
		super(name);
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.cancelled = true;
	}
}
