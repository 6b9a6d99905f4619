package unnamed;

/** Controls what the program's view shows. */
public class ViewController {

	/** A log for a task of the view, with its title and its first message, at the progress given. */
	public static Object createLog(String title, String message, float progress) {
		TextLog log = new TextLog();
		log.setMessage(title);
		log.setMessage(message);
		log.setProgress(progress);
		return log;
	}
}
