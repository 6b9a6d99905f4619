package unnamed;

import java.awt.event.WindowEvent;

/** Lets an editor take the program's key events while it has the focus; when it loses it, the project's changes are shown. */
class FocusRefresher extends FocusHandler2 {

	private final Project3 project;

	FocusRefresher(KeyHandler window, Project3 project) {
		super(window);
		this.project = project;
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		super.windowLostFocus(e);
		project.fireChanged(null);
	}
}
