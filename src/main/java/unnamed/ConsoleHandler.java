package unnamed;

import com.sun.javafx.webkit.WebConsoleListener;

import javafx.scene.web.WebView;

/** Sends the console messages of the web region's page to the program's log. */
public class ConsoleHandler implements WebConsoleListener {

	private final BrowserRegion region;

	public ConsoleHandler(BrowserRegion region) {
		this.region = region;
	}

	@Override
	public void messageAdded(WebView view, String message, int line, String source) {
		Log.logger.info(source + ":" + line + " " + message + " (" + region.getClass().getSimpleName() + ")");
	}
}
