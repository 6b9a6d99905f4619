package unnamed;

import javax.swing.JFrame;

/** The dispatcher of the 3-D views' events: a check tree of the views (none checked yet) that sends the events on. */
public class ViewDispatcher extends EventDispatcher {

	private static final long serialVersionUID = 1L;

	public ViewDispatcher(JFrame frame, String title) {
		super(frame, new CheckTreeModel(new CheckNode(null, false, false)), title);
	}
}
