package unnamed;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;

/** The program's context: the one running instance, how it talks to the user, and how it opens a project. */
public class AppContext2 {

	private static AppContext2 instance;

	/** Whether the program logs for debugging. */
	public static boolean debugMode;

	/** The kinds of elements that are read from model streams; null reads all. */
	public static java.util.Set<Integer> allowedTypes;

	private boolean alternateMode;

	/** The context's properties (the 3D display tuning among them). */
	private final Context2 properties = new Context2();

	public AppContext2() {
		instance = this;
	}

	public static AppContext2 getInstance() {
		return instance;
	}

	/** A fact about the running program, or the fallback where it gives none (or no program runs). */
	public static <T> T getSetting(java.util.function.Function<AppContext2, T> query, T fallback) {
		AppContext2 app = getInstance();
		T value = app == null ? null : query.apply(app);
		return value == null ? fallback : value;
	}

	/** The project open in the program; null where none is. */
	public Project2 getCurrentProject() {
		return Context.getInstance().getProject();
	}

	public static AppContext2 current() {
		return instance;
	}

	public static AppContext2 instance() {
		return instance;
	}

	public Context2 getProperties() {
		return properties;
	}

	/** A setting of the context (a list of toolbar entries, a value). */
	public Object get(String key) {
		return properties.get(key);
	}

	/** Whether the 3D views draw their faces as wire frames. */
	public boolean isWireframe() {
		return ComponentHost.wireframe;
	}

	private final java.util.List<Overlay> overlays = new java.util.ArrayList<>();

	public void addOverlay(Overlay overlay) {
		overlays.add(overlay);
	}

	public void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
	}

	/** The overlay added last, or null. */
	public Overlay getActiveOverlay() {
		return overlays.isEmpty() ? null : overlays.get(overlays.size() - 1);
	}

	/** An opaque check: the measurement code's real path runs under true. */
	public static boolean branchFlag() {
		return true;
	}

	/** An opaque check: the snapping code's real path runs under false. */
	public static boolean exitFlag() {
		return false;
	}

	private final java.util.List<Object[]> history = new java.util.ArrayList<>();

	/** Records an action on an item in the undo history. */
	public void record(ActionType action, Object item) {
		history.add(new Object[] { action, item });
	}

	public java.util.List<Object[]> getHistory() {
		return new java.util.ArrayList<>(history);
	}

	/** Takes an item out of the project open in the main window. */
	public void remove(Object item) {
		Project2 project = App.getCurrentProject();
		if (project != null) {
			project.getChangeCheck().remove(item);
		}
	}

	/** The name of the user the program runs for. */
	public String userName() {
		return System.getProperty("user.name");
	}

	private ProgressPanel taskPanel;

	/** The panel that shows the progress of background tasks. */
	public synchronized ProgressPanel getTaskPanel() {
		if (taskPanel == null) {
			taskPanel = new ProgressPanel();
		}
		return taskPanel;
	}

	private final ActionTarget actionTarget = new ActionTarget();

	/** What the transform steps move or turn. */
	public ActionTarget getActionTarget() {
		return actionTarget;
	}

	/** Whether documents can't be edited (the program runs in safe mode). */
	public boolean isReadOnlyMode() {
		return !Application.getInstance().isEditable();
	}

	public Selection getSelection() {
		return App.getSelection();
	}

	/** Chooses the kind of item the views create, with its extra value; false where it was chosen already. */
	public boolean applyMode(int mode, String extra) {
		return getSelection().setMode(mode, extra);
	}

	/** Whether the machine renders well enough for previews. */
	public boolean isPreviewAvailable() {
		return getPerformanceLevel() != PerformanceLevel.VERY_LOW;
	}

	/** Whether a background task shows its progress. */
	public boolean isBusy() {
		return taskPanel != null && taskPanel.getProgressBar().isIndeterminate();
	}

	/** The style key of a selection state. */
	public static String keyOf(SelectionState state) {
		return state.name().toLowerCase();
	}

	/** Sets the level of the program's log. */
	public static void setLevel(Level level) {
		Configurator.setLevel(Log.logger.getName(), level);
	}

	/** Runs a hook with the context when the program exits. */
	public static void addExitHook(Consumer<AppContext2> hook, StatusMessage status) {
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			Log.logger.info(status.toString());
			hook.accept(instance);
		}));
	}

	/** Prepares the display; false where the program can't show its windows. */
	public boolean initDisplay() {
		return !GraphicsEnvironment.isHeadless();
	}

	/** Whether the program shows windows. */
	public boolean isGraphical() {
		return true;
	}

	/** Whether this context can run here. */
	public boolean isAvailable() {
		return !isGraphical() || !GraphicsEnvironment.isHeadless();
	}

	/** Whether the program runs in its alternate (variant) mode, with the variant icons. */
	public boolean isAlternateMode() {
		return alternateMode;
	}

	/** Whether this context creates projects (rather than only viewing them). */
	public boolean isCreator() {
		return false;
	}

	public String name() {
		return AppInfo.getName();
	}

	public String version() {
		return AppInfo.getVersion();
	}

	/** The program's settings locations. */
	public LocationService getSettings() {
		return LocationService.getInstance();
	}

	/** The window dialogs are shown over, if any. */
	protected Frame getOwner() {
		return AppContext3.getMainWindow();
	}

	public void notifyUser(Messages message, Messages title, LogLevel level, Icon icon) {
		showMessage(message, title, level, icon);
	}

	public void showMessage(Messages message, Messages title, LogLevel level, Icon icon) {
		Log.logger.info(title + ": " + message);
		JOptionPane.showMessageDialog(getOwner(), message.toString(), title.toString(), level.messageType(), icon);
	}

	public void showNotice(Messages message, Messages title, LogLevel level, Icon icon) {
		showMessage(message, title, level, icon);
	}

	/** Asks a question; true where the user answers yes. */
	public boolean askYesNo(Messages question, Messages title, LogLevel level) {
		return JOptionPane.showConfirmDialog(getOwner(), question.toString(), title.toString(),
				JOptionPane.YES_NO_OPTION, level.messageType()) == JOptionPane.YES_OPTION;
	}

	/** The project to open: the one the options name, else the one the user picks; null where none. */
	public BaseDocument createDocument(Map<String, String> options, Context context, FileRegistry2 registry) {
		String path = options.get(AppLauncher.PROJECT_OPTION);
		try {
			if (Checks.isBlank(path)) {
				return selectPath(context, registry, null);
			}
			return ProjectDocument.open(Path.of(path), true);
		} catch (java.io.IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
	}

	/**
	 * Lets the user make a project in the project dialog, from a project picked there: the folder the dialog made opens
	 * as the project, with the name, the picked project's description and the language chosen; null where none is made.
	 */
	protected ProjectDocument selectPath(Context context, FileRegistry2 registry, ProjectDocument document)
			throws java.io.IOException {
		ProjectDialog dialog = new ProjectDialog(context, registry, document);
		if (!dialog.saved) {
			return null;
		}
		ProjectDocument source = dialog.getProject();
		ProjectDocument project = ProjectDocument.open(registry.getOrCreateEntry(context, source).getPath(), true);
		project.applySettings(Map.of("name", dialog.getPathText(), "description", source.getDescription(), "language",
				dialog.localeCode));
		project.saveLocal();
		return project;
	}

	/** Reports the progress of an operation on a project. */
	protected ProgressReporter createPanel(Context context, String operation, ProjectDocument document) {
		ProgressPanel panel = new ProgressPanel();
		ProgressPanel.startTask(panel, operation);
		return new ProgressReporter() {
			@Override
			public void setStatus(String status) {
				panel.setStatusText(status);
			}

			@Override
			public void setProgress(double progress) {
				ProgressPanel.setProgressTo(panel, progress);
			}

			@Override
			public void finish() {
				ProgressPanel.hideParts(panel);
			}
		};
	}

	/** The project is open and licensed: the program starts working on it. */
	public ExitCode onProjectReady(Context context, BaseDocument document, Map<String, String> options) {
		onEvent(Command.APP_READY, document);
		return ExitCode.SUCCESS;
	}

	/** Tells the program to do something: it is handled as an event of the program. */
	public void sendCommand(Command command, Object argument) {
		onEvent(command, argument);
	}

	/** Something happened in the program. */
	public void onEvent(Command command, Object params) {
		Log.logger.debug(command);
	}

	/** Stops the program's own threads. */
	public void stopThreads() {
		Log.logger.debug("threads stopped");
	}

	// What the desktop program keeps while it runs: its state, documents, canvas, view and extensions.

	private volatile boolean running;

	private PerformanceLevel performanceLevel = PerformanceLevel.MEDIUM;

	private final ViewController viewController = new ViewController();

	private final Map<String, Document2> documents = new LinkedHashMap<>();

	private final List<Object> attached = new CopyOnWriteArrayList<>();

	private final List<AppExtension> extensions = new ArrayList<>();

	private Canvas canvas;

	private int viewIndex;

	private ViewMode viewMode;

	/** Runs an action on each of the program's contexts: the one running instance. */
	public static void forEach(Consumer<? super AppContext2> action) {
		if (instance != null) {
			action.accept(instance);
		}
	}

	/** The state of the context's windows: initialized once it has its main window. */
	public Set<ComponentState> getState() {
		return getMainFrame() != null ? EnumSet.of(ComponentState.INITIALIZED) : EnumSet.noneOf(ComponentState.class);
	}

	public boolean isRunning() {
		return running;
	}

	/** The level of detail the program's views work at. */
	public PerformanceLevel getPerformanceLevel() {
		return performanceLevel;
	}

	public void setPerformanceLevel(PerformanceLevel level) {
		performanceLevel = level;
	}

	/** Starts the context: it runs until it is disposed. */
	public void init() {
		running = true;
	}

	/** Stops the context and closes its main window. */
	public void dispose() {
		running = false;
		JFrame frame = getMainFrame();
		if (frame != null) {
			frame.dispose();
		}
	}

	/** Runs a command now: the context takes it as an event; true once it is handled. */
	public Object runCommand(Command command, Object argument) {
		onEvent(command, argument);
		return Boolean.TRUE;
	}

	/** Runs a command on the event thread, after what is queued before it. */
	public void queueCommand(Command command, Object argument) {
		SwingUtilities.invokeLater(() -> runCommand(command, argument));
	}

	/** Waits until the commands queued so far have run. */
	public void flush() {
		if (SwingUtilities.isEventDispatchThread()) {
			return;
		}
		try {
			SwingUtilities.invokeAndWait(() -> { });
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (java.lang.reflect.InvocationTargetException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** Lays out and repaints the main window. */
	public void update() {
		MainFrame3 window = AppContext3.getMainWindow();
		if (window != null) {
			window.refresh();
		}
	}

	private final java.util.List<ModelListener> modelListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Tells the model's listeners that the data they show changed. */
	public void addModelListener(ModelListener listener) {
		modelListeners.add(listener);
	}

	/** Tells the model's listeners that the data of an element (or, with null, of all) changed, and repaints. */
	public void notifyChanged(ElementSink element) {
		for (ModelListener listener : modelListeners) {
			listener.onModelChanged(new ModelChangeEvent(ModelChangeEvent.Type.SPECIFIC_DATA_MODIFIED, element));
		}
		update();
	}

	private final List<java.util.EventListener> listeners = new CopyOnWriteArrayList<>();

	private final List<java.awt.Window> windows = new CopyOnWriteArrayList<>();

	/** Where the program's change events are told: the running context, which keeps the listeners it is given. */
	public static AppContext2 getEvents() {
		return getInstance();
	}

	/** Adds a listener of the views' events. */
	public void addListener(java.util.EventListener listener) {
		listeners.add(listener);
	}

	/** Takes a listener out of the views' events and the model's (one of a window that is closed). */
	public void removeListener(java.util.EventListener listener) {
		listeners.remove(listener);
		modelListeners.remove(listener);
	}

	/** Tells the listeners of the views' events (those that follow them) of an event. */
	public void fireViewEvent(ViewEvent event) {
		for (java.util.EventListener listener : listeners) {
			if (listener instanceof StateListener) {
				((StateListener) listener).onViewEvent(event);
			}
		}
	}

	/** Adds an open window of the program. */
	public void addWindow(java.awt.Window window) {
		if (!windows.contains(window)) {
			windows.add(window);
		}
	}

	public void removeWindow(java.awt.Window window) {
		windows.remove(window);
	}

	/** The program's open windows that were added. */
	public List<java.awt.Window> getWindows() {
		return new ArrayList<>(windows);
	}

	/** The window the program's other windows are placed by. */
	public java.awt.Window getParentWindow() {
		return getMainFrame();
	}

	/** The columns of the table registered last, which the tables of a window share; new ones when none is. */
	public javax.swing.table.TableColumnModel getColumnModel() {
		for (int i = registered.size() - 1; i >= 0; i--) {
			if (registered.get(i) instanceof javax.swing.JTable) {
				return ((javax.swing.JTable) registered.get(i)).getColumnModel();
			}
		}
		return new javax.swing.table.DefaultTableColumnModel();
	}

	/** The filter specifications of the tables' filter panels: one for each shared column. */
	public String[] getFilterNames() {
		javax.swing.table.TableColumnModel columns = getColumnModel();
		String[] names = new String[columns.getColumnCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = String.valueOf(columns.getColumn(i).getHeaderValue());
		}
		return names;
	}

	/** The component of the program that shows its state (the busy cursor, ...). */
	public java.awt.Component getComponent() {
		return getMainFrame();
	}

	private final List<Object> rows = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** The rows of the last query, which its result tables show. */
	public List<Object> getRows() {
		return rows;
	}

	public ViewController getViewController() {
		return viewController;
	}

	/** Forgets the documents, canvas, attached objects and view the context holds. */
	public void reset() {
		documents.clear();
		attached.clear();
		canvas = null;
		viewIndex = 0;
		viewMode = null;
	}

	/** Shows a part of the document: the part's document is attached under its label; false where the part is not the document's. */
	public boolean showPart(DocumentPart part, BaseDocument document) {
		if (!document.getContent().contains(part)) {
			return false;
		}
		attachDocument(part.getDocument(), part.label);
		return true;
	}

	/** Keeps a document open in the program under a name. */
	public void attachDocument(Document2 document, String name) {
		documents.put(name, document);
	}

	/** Closes a document; false where it was not open. */
	public boolean closeDocument(Document2 document) {
		return documents.values().remove(document);
	}

	/** The canvas the program draws on: made on first use, kept until it is closed. */
	public Canvas getCanvas() {
		if (canvas == null) {
			canvas = new Canvas(getTitle(), getSubtitle());
		}
		return canvas;
	}

	/** The factory of the program's buttons for a document. */
	public ButtonFactory createButtonFactory(Document2 document, String name) {
		return new ButtonFactory();
	}

	/** Closes the canvas, where it is the context's. */
	public void closeCanvas(Canvas canvas) {
		if (this.canvas == canvas) {
			this.canvas = null;
		}
	}

	/** Prepares the windows: the JavaFX platform, the chosen theme and the display; false where no windows can be shown. */
	public boolean prepareUi() {
		if (!initDisplay()) {
			return false;
		}
		HeadlessApp.startPlatform();
		LookAndFeelManager.setTheme(Context.getInstance().getTheme());
		return true;
	}

	/** Whether the JavaFX platform has been started. */
	public boolean isPlatformStarted() {
		return HeadlessApp.platformStarted;
	}

	/** Whether a level file can be taken into the view: it has loaded and its level is ready. */
	public boolean canLoad(LevelFile file) {
		return file.isLoaded() && file.isReady();
	}

	public AppWindow getAppWindow() {
		return AppContext3.getMainWindow();
	}

	/** Switches the view to the one of an index and mode; false where that view is already shown or the index is none. */
	public boolean switchView(int index, ViewMode mode) {
		if (index < 0 || (index == viewIndex && mode == viewMode)) {
			return false;
		}
		viewIndex = index;
		viewMode = mode;
		update();
		return true;
	}

	/** Asks the user to confirm; true where the answer is yes. */
	public boolean confirm(Messages title, Messages message, LogLevel level) {
		return JOptionPane.showConfirmDialog(getOwner(), message.toString(), title.toString(),
				JOptionPane.YES_NO_OPTION, level.messageType()) == JOptionPane.YES_OPTION;
	}

	public boolean hasConsole() {
		return System.console() != null;
	}

	public boolean canAccess(Path path) {
		return PathAccess.isAccessible(path);
	}

	public JFrame getMainFrame() {
		return AppContext3.getMainWindow();
	}

	/** The window dialogs are owned by. */
	public JFrame getOwnerFrame() {
		return AppContext3.getMainWindow();
	}

	/** The dialog that is active now, if any. */
	public JDialog getDialog() {
		Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		return active instanceof JDialog ? (JDialog) active : null;
	}

	/** Opens the document at a location: unlocks it with the location's licence. */
	public OpenResult openAt(LocationService location, BaseDocument document, Map<String, String> options) {
		try {
			return document.activate(location) ? OpenResult.SUCCESS : OpenResult.FAILED;
		} catch (LockException e) {
			Log.logger.error(Log.describe(e));
			return OpenResult.FAILED;
		}
	}

	/** Installs an extension into the context. */
	public void install(AppExtension extension) {
		extensions.add(extension);
		extension.install(this);
	}

	/** Attaches an object (a view or listener) to the context. */
	public void attach(Object target) {
		attached.add(target);
	}

	public void detach(Object target) {
		attached.remove(target);
	}

	/** Whether the program talks to the user through windows. */
	public boolean isInteractive() {
		return !GraphicsEnvironment.isHeadless();
	}

	/** Whether this processor only runs on a particular platform. */
	public boolean isPlatformSpecific() {
		return false;
	}

	public String getTitle() {
		return name();
	}

	public String getSubtitle() {
		return version();
	}

	/** Shows a message with its details in a scrollable text. */
	public void showDetails(Window window, Messages title, Messages message, String details) {
		JTextArea text = new JTextArea(details, 12, 60);
		text.setEditable(false);
		JOptionPane.showMessageDialog(window, new Object[] { message.toString(), new JScrollPane(text) },
				title.toString(), JOptionPane.INFORMATION_MESSAGE);
	}

	/** Opens the project the options name, else the one the user picks, from the registry of known projects. */
	public BaseDocument openDocument(Map<String, String> options, LocationService location, Registry2 registry) {
		return createDocument(options, Context.getInstance(), registry instanceof FileRegistry2 ? (FileRegistry2) registry : null);
	}

	private final List<Object> registered = new CopyOnWriteArrayList<>();

	private final Resources resources = new Resources();

	/** Registers a view of the context, which it keeps until it is reset. */
	public void register(Object view) {
		registered.add(view);
	}

	public void unregister(Object view) {
		registered.remove(view);
	}

	private volatile boolean paused;

	private boolean sync;

	private boolean backup;

	/** Holds the context's work while the user picks a folder. */
	public void pause() {
		paused = true;
	}

	/** Whether the project is kept in step with its shared folder. */
	public void setSync(boolean sync) {
		this.sync = sync;
	}

	/** Whether the project is backed up when it is saved. */
	public void setBackup(boolean backup) {
		this.backup = backup;
	}

	/** The views registered with the context. */
	public List<Object> getRegistered() {
		return new ArrayList<>(registered);
	}

	public Resources getResources() {
		return resources;
	}

	// The drawing of the project's items, as the item editor asks for it.

	/** The canvas the items are drawn on now, or null while none is open. */
	public Canvas getActiveModel() {
		return canvas;
	}

	/** Draws a document again on a canvas: it is kept open under its name and the canvas renders anew. */
	public void rebuildShape(Document2 document, Canvas model) {
		attachDocument(document, document.getName());
		model.setRendered(false);
	}

	/** Draws an element again on a canvas: the canvas renders anew. */
	public void rebuildShape(ElementSink element, Canvas model, Object options) {
		model.setRendered(false);
		update();
	}

	/** Shows a feature that changed: the main window is laid out and repainted. */
	public void refresh(Feature feature) {
		update();
	}

	/** Lets the user pick one of an element's materials; the one picked, or null. */
	public Task openMaterialEditor(ElementSink element, EditorContext context) {
		if (element == null || element.getMaterials().isEmpty()) {
			return null;
		}
		Object[] names = element.getMaterials().stream().map(Task::getName).toArray();
		Object picked = JOptionPane.showInputDialog(context == null ? null : context.getMainFrame(), element.getName(),
				element.getName(), JOptionPane.PLAIN_MESSAGE, null, names, names[0]);
		for (Task material : element.getMaterials()) {
			if (material.getName().equals(picked)) {
				return material;
			}
		}
		return null;
	}

	/** The context whose window is active, if there is one. */
	public static java.util.Optional<AppContext2> getActiveWindow() {
		return java.util.Optional.ofNullable(getInstance());
	}

	private ElementSink openElement;

	/** The editor of the view being worked on, or null. */
	public SelectionEditor getEditor() {
		Document3 view = Workspace.getInstance().getView();
		return view instanceof SelectionEditor ? (SelectionEditor) view : null;
	}

	/** Whether elements can be edited: only where the program shows windows. */
	public boolean canEdit() {
		return isGraphical();
	}

	/** Opens an element: it becomes the open element and is drawn again on the canvas, if one is open. */
	public void openElement(ElementSink element, Object options, boolean select, boolean flipY) {
		openElement = element;
		Canvas shown = getActiveModel();
		if (shown != null) {
			rebuildShape(element, shown, options);
		}
	}

	/** The element opened last, or null. */
	public ElementSink getOpenElement() {
		return openElement;
	}

	/** Opens an element in an editor, which takes the focus. */
	public void openEditor(ElementSink element, SelectionEditor editor, Object options) {
		openElement(element, options, true, false);
		editor.requestFocusInWindow();
	}

	private boolean foreignStationsShown;

	/** Renders a view and writes the picture to the output folder; the file written, or null. */
	public java.io.File takeScreenshot(Document3 view) {
		try {
			java.io.File file = Context.getInstance().getOutputDir().resolve("screenshot-" + System.currentTimeMillis() + ".png").toFile();
			file.getParentFile().mkdirs();
			return javax.imageio.ImageIO.write(view.getCanvas().render(), "png", file) ? file : null;
		} catch (java.io.IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
	}

	/** Shows the images of a view on the plan: the program is told to show them. */
	public void localize(ImageWriter images, boolean select, boolean center) {
		runCommand(Command.SHOW_POV_WINDOW, images);
	}

	/** Shows or hides the point cloud in the views of a mode (VIEW3D: in every 3-D view). */
	public void setPointCloudShown(boolean shown, ViewMode mode) {
		for (PovView view : PovView.getInstances()) {
			if (view.getViewMode() == mode || mode == ViewMode.VIEW3D) {
				view.setPointCloudShown(shown);
			}
		}
	}

	public boolean isForeignStationsShown() {
		return foreignStationsShown;
	}

	/** Shows or hides the stations of other projects; the views are repainted. */
	public void setForeignStationsShown(boolean shown, boolean repaint) {
		foreignStationsShown = shown;
		if (repaint) {
			update();
		}
	}

	private final String sessionId = java.util.UUID.randomUUID().toString();

	/** The project open in the main window. */
	public Project2 getProject() {
		return App.getCurrentProject();
	}

	/** The program's session: this run of it. */
	public AppContext2 getSession() {
		return this;
	}

	/** The id of this run of the program. */
	public String getId() {
		return sessionId;
	}

	/** The function of the program's context, or the default where there is none yet. */
	public static <T> T mapInstance(java.util.function.Function<AppContext2, T> function, T defaultValue) {
		return getInstance() == null ? defaultValue : function.apply(getInstance());
	}

	/** The main window, which the program's other windows are placed over. */
	public javax.swing.JFrame getParentFrame() {
		return AppContext3.getMainWindow();
	}

	private final TaskQueue taskQueue = new TaskQueue();

	/** The queue the context's background work runs on. */
	public TaskQueue getTaskQueue() {
		return taskQueue;
	}

	/** Where the rows of the context's tables are selected: the program's selection. */
	public Selection getRowSource() {
		return App.getSelection();
	}

	/** Sets whether the program's items can be edited (the toolbar's edit mode). */
	public void setMode(boolean edit) {
		getSelection().setEditable(edit);
	}

	/** Switches the view between the point of view and the free 3-D view. */
	public boolean switchView() {
		return switchView(viewIndex, viewMode == ViewMode.VIEW3D ? ViewMode.POV : ViewMode.VIEW3D);
	}

	/** Whether the open project's snapping is bypassed. */
	public boolean isBypassEnabled() {
		return getProject() != null && getProject().isBypassEnabled();
	}

	/** The look the program's buttons are drawn in. */
	public javax.swing.LookAndFeel getStyle() {
		return javax.swing.UIManager.getLookAndFeel();
	}
}
