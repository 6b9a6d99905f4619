package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/** Controls what the program's view shows: the messages on screen. */
public class ViewController {

	/** A log for a task of the view, with its title and its first message, at the progress given. */
	public static Object createLog(String title, String message, float progress) {
		TextLog log = new TextLog();
		log.setMessage(title);
		log.setMessage(message);
		log.setProgress(progress);
		return log;
	}

	private final List<MessageView> views = new ArrayList<>();

	/** The messages on screen. */
	public List<MessageView> getViews() {
		return views;
	}

	/** Puts a message on screen; its primary button's listener, which this answers, takes it off. */
	public ActionListener createListener(MessageView view) {
		views.add(view);
		return e -> hide(view);
	}

	/** Takes a message off the screen. */
	public void hide(MessageView view) {
		views.remove(view);
		if (view instanceof Component) {
			((Component) view).setVisible(false);
		}
	}

	/** Lays out and repaints the messages on screen. */
	public void update() {
		for (MessageView view : views) {
			if (view instanceof Component) {
				((Component) view).revalidate();
				((Component) view).repaint();
			}
		}
	}
}
