package unnamed;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

/** The program's command handler: runs the action registered for each command of the main window, and keeps the
 window's popup. */
public class CallHandler implements java.awt.event.ActionListener {

	/** The command a closing main window sends. */
	public static final String CLOSE = "close";

	/** The view movement values the bindings settings keep: link on and its speed, gain, timing on, and the factor. */
	public boolean linkEnabled;
	public int linkSpeed;
	public int gain;
	public boolean timingEnabled;
	public float factor;

	private static final int MARGIN = 8;

	private final Map<String, Runnable> actions = new HashMap<>();

	private HandlerPopup popup;

	/** Opaque check: the real path runs with no status. */
	public static String getStatus() {
		return null;
	}

	/** Opaque check: the real path runs with none. */
	public static String current() {
		return null;
	}

	public void register(String command, Runnable action) {
		actions.put(command, action);
	}

	/** Closes the main window the way a closing main window does: runs the close command's action. */
	/** Completes the call: runs its close action. */
	public boolean complete() {
		return handle();
	}

	public boolean handle() {
		return handle(CLOSE);
	}

	/** Runs the action of the command; false when none is registered for it. */
	public boolean handle(String command) {
		final Runnable action = actions.get(command);
		if (action == null) {
			Log.logger.warn("No action for command " + command);
			return false;
		}
		action.run();
		return true;
	}

	/** A button's click runs the action of the button's command. */
	@Override
	public void actionPerformed(java.awt.event.ActionEvent event) {
		handle(event.getActionCommand());
	}

	public HandlerPopup getPopup() {
		return popup;
	}

	public void setPopup(HandlerPopup popup) {
		this.popup = popup;
	}

	/** Where the popup belongs: at the top right corner inside its owner window. */
	public Point getPopupLocation() {
		final Window owner = popup.getOwner();
		final Insets insets = owner.getInsets();
		return new Point(owner.getX() + owner.getWidth() - insets.right - popup.getWidth() - MARGIN,
				owner.getY() + insets.top + MARGIN);
	}

	/**
	 * Takes the options of a second start of the program: runs the action registered for each of them and brings the
	 * main window to the front; false where nothing took them.
	 */
	public boolean handle(Map<String, String> options) {
		boolean handled = false;
		for (String option : options.keySet()) {
			handled |= actions.containsKey(option) && handle(option);
		}
		final MainFrame3 window = AppContext3.getMainWindow();
		if (window != null) {
			SwingUtilities.invokeLater(window::toFront);
			handled = true;
		}
		return handled;
	}

	/** A window of the program that runs its commands through this handler. */
	public CommandFrame createFrame() {
		return new CommandFrame(this, AppInfo.getName());
	}

	/** The program's session the handler's windows work in. */
	public AppContext3 getSession() {
		return AppContext3.getInstance();
	}

	/** The session, whose view values the settings panels show and change. */
	public AppContext3 getSettings() {
		return getSession();
	}

	/** The window the handler's dialogs are placed over: the main window. */
	public java.awt.Component getOwnerComponent() {
		return AppContext3.getMainWindow();
	}

	private final Context2 context = new Context2();

	/** The values the handler's docks keep, such as the paths of their saved layouts. */
	public Context2 getContext() {
		return context;
	}

	/** The window the handler's dialogs belong to: the main window. */
	public java.awt.Window getFrame() {
		return AppContext3.getMainWindow();
	}

	/** Runs a command of the program in the session; its answer, or null without a session. */
	public Object execute(Command command, Object argument) {
		final AppContext3 session = getSession();
		return session == null ? null : session.runCommand(command, argument);
	}

	/** Tells the program to show the images of a point of view in its board. */
	public void showGame(ImageWriter game, boolean select, boolean center) {
		execute(Command.SHOW_POV_WINDOW, game);
	}

	public Workspace getWorkspace() {
		return Workspace.getInstance();
	}

	/** Shows or hides the map layer of the project being worked on. */
	public void setLayerVisible(boolean visible) {
		final MapLayer layer = currentMapLayer();
		if (layer != null) {
			layer.setVisible(visible);
		}
	}

	/** Makes the map layer of the project being worked on the active one, or not. */
	public void setLayerActive(boolean active) {
		final MapLayer layer = currentMapLayer();
		if (layer != null) {
			layer.setActive(active);
		}
	}

	private MapLayer currentMapLayer() {
		final Scene scene = getWorkspace().getScene();
		final ImageProject project = scene == null ? null : scene.getCurrentProject();
		return project == null ? null : project.getMapLayer();
	}

	/** The main window's size and state as last kept, which the settings dialog saves again. */
	public int savedWidth;
	public int savedHeight;
	public int savedSize;
	public DisplayState savedState;
	public FrameState savedLayout;

	/** The icon size (16, 32 or 48): the one kept in the settings, else 32. */
	private int scale = Integer.parseInt(Context.getInstance().getSetting("scale", "32"));

	/** The context whose views the settings dialog registers with. */
	public AppContext2 getController() {
		return AppContext2.getInstance();
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	/** Sizes the buttons of the program to the icon size. */
	public void updateScale() {
		System.setProperty("buttonSize", String.valueOf(scale));
	}

	/** Reloads the icons of the main window in the icon size. */
	public void reloadIcons() {
		final MainFrame3 window = AppContext3.getMainWindow();
		if (window != null) {
			SwingUtilities.updateComponentTreeUI(window);
		}
	}

	/** Lays the main window out again. */
	public void refreshLayout() {
		final MainFrame3 window = AppContext3.getMainWindow();
		if (window != null) {
			window.revalidate();
			window.repaint();
		}
	}

	/** Reads the stored settings again, dropping what was changed and not saved. */
	public void reloadSettings() {
		Context.getInstance().load();
		scale = Integer.parseInt(Context.getInstance().getSetting("scale", "32"));
	}
}
