package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks a path panel's path again each time a key typed into its field is released. */
public class PathKeyListener extends KeyAdapter {

	private final Runnable refresh;

	public PathKeyListener(PathPanel panel) {
		this.refresh = panel::refreshState;
	}

	public PathKeyListener(FilePathPanel panel) {
		this.refresh = panel::refreshState;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		refresh.run();
	}
}
