package unnamed;

/** The program's desktop context: the one that owns the main window. */
public class AppContext3 extends AppContext2 {

	private static MainFrame3 mainWindow;

	public static AppContext3 getInstance() {
		AppContext2 context = AppContext2.getInstance();
		return context instanceof AppContext3 ? (AppContext3) context : null;
	}

	private Owner owner;

	/** The tree of the registered projects' layers, made when first asked. */
	public synchronized Owner getLayerOwner() {
		if (owner == null) {
			owner = new Owner(Context.getInstance().getRegistry());
		}
		return owner;
	}

	/** A path as the project chooser shows it: absolute, without "." and "..". */
	public String toProjectPath(java.nio.file.Path path) {
		return LocationService.normalize(path).toString();
	}

	/** How the project chooser sorts its rows: by name. */
	public java.util.List<javax.swing.RowSorter.SortKey> getSortKeys() {
		return java.util.List.of(new javax.swing.RowSorter.SortKey(0, javax.swing.SortOrder.ASCENDING));
	}

	public static MainFrame3 getMainWindow() {
		return mainWindow;
	}

	public static void setMainWindow(MainFrame3 window) {
		mainWindow = window;
	}

	/** Whether this processor only runs on a particular platform. */
	public boolean isPlatformSpecific() {
		return false;
	}

	/** The main window of the context, whose component tree the program's look applies to. */
	public MainFrame3 getContext() {
		return getMainWindow();
	}

	private final java.util.Map<String, Object> viewValues = new java.util.concurrent.ConcurrentHashMap<>();

	private final java.util.List<KeyHandler> keyHandlers = new java.util.concurrent.CopyOnWriteArrayList<>();

	private Scene activeScene;

	private Viewport viewport;

	/** The stored settings of the context, under which the view's values are kept. */
	public SettingsStore getConfig() {
		return getSettings();
	}

	/** The canvases the context draws on. */
	public java.util.List<Canvas> getCanvases() {
		Canvas canvas = getCanvas();
		return canvas == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(java.util.List.of(canvas));
	}

	/** The scene being shown, or null. */
	public Scene getActiveScene() {
		return activeScene;
	}

	public void setActiveScene(Scene scene) {
		activeScene = scene;
	}

	/** The viewport of the main window. */
	public synchronized Viewport getViewport() {
		if (viewport == null) {
			viewport = new Viewport(getMainWindow());
		}
		return viewport;
	}

	private final java.util.List<ItemListener2> itemListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Tells a listener of the changes of item lists. */
	public void register(ItemListener2 listener) {
		itemListeners.add(listener);
	}

	public void unregister(ItemListener2 listener) {
		itemListeners.remove(listener);
	}

	/** Tells the registered listeners of a change of an item list. */
	public void fireItemEvent(ChangeEvent3 event) {
		for (ItemListener2 listener : itemListeners) {
			listener.onItemEvent(event);
		}
	}

	public void addKeyHandler(KeyHandler handler) {
		if (!keyHandlers.contains(handler)) {
			keyHandlers.add(handler);
		}
	}

	public void removeKeyHandler(KeyHandler handler) {
		keyHandlers.remove(handler);
	}

	/** Offers a key event to the key handlers, the last added first; true once one took it. */
	public boolean dispatchKeyEvent(java.awt.event.KeyEvent event) {
		for (int i = keyHandlers.size() - 1; i >= 0; i--) {
			if (keyHandlers.get(i).handleKeyEvent(event)) {
				return true;
			}
		}
		return false;
	}

	// The view's values: kept in the context, and in its stored settings where store is set; changing one draws
	// the canvases again.
	private void setViewValue(String key, Object value, boolean store, boolean redraw) {
		viewValues.put(key, value);
		if (store) {
			getSettings().setValue(key, value);
		}
		if (redraw) {
			for (Canvas canvas : getCanvases()) {
				canvas.setRendered(false);
			}
		}
	}

	private Object getViewValue(String key, Object defaultValue) {
		Object value = viewValues.get(key);
		if (value == null) {
			value = getSettings().getValue(key);
		}
		return value == null ? defaultValue : value;
	}

	public void setDetail(double detail, boolean store) {
		setViewValue("detail", detail, store, true);
	}

	/** Sets the upper scale of the view. */
	public void scaleUp(double scale, boolean store) {
		setViewValue("scaleUp", scale, store, true);
	}

	/** Sets the lower scale of the view. */
	public void scaleDown(double scale, boolean store) {
		setViewValue("scaleDown", scale, store, true);
	}

	public void setDistance(double distance, boolean store) {
		setViewValue("distance", distance, store, true);
	}

	/** Follows a distance being chosen: it is kept, the canvases are not drawn again yet. */
	public void updateDistance(double distance, boolean store) {
		setViewValue("distance", distance, store, false);
	}

	/** The intensity of the rendering effect, -1 to 1. */
	public float getIntensity() {
		return ((Number) getViewValue("intensity", 0.0F)).floatValue();
	}

	public void setIntensity(float intensity, boolean store) {
		setViewValue("intensity", intensity, store, true);
	}

	public void setScale(double scale, boolean store) {
		setViewValue("scale", scale, store, true);
	}

	/** The count of the rendering effect. */
	public int getCount() {
		return ((Number) getViewValue("count", StylePanel.DEFAULT_COUNT)).intValue();
	}

	public void setCount(double count, boolean store) {
		setViewValue("count", (int) Math.round(count), store, true);
	}

	/** The colour of the rendering effect, or null where none is chosen. */
	public java.awt.Color getColor() {
		return (java.awt.Color) getViewValue("color", null);
	}

	public void setColor(java.awt.Color color, boolean store) {
		if (color != null) {
			setViewValue("color", color, store, true);
		}
	}

	/** Whether the rendering effect works the legacy way. */
	public boolean isLegacy() {
		return ((Number) getViewValue("legacyMode", 0)).intValue() != 0;
	}

	public void setLegacyMode(int mode, boolean store) {
		setViewValue("legacyMode", mode, store, true);
	}

	/** Shows the view of a visited element and gives it the focus. */
	public void visit(Visitable2 element) {
		Document3 view = element.getNode();
		if (view != null) {
			view.setVisible(true);
			view.requestFocusInWindow();
		}
	}

	private final CallHandler handler = new CallHandler();

	/** The desktop context's command handler: it also takes the options of a second start. */
	public CallHandler getHandler() {
		return handler;
	}

	/** The step after a passed licence check: a graphical context opens its main window on the project; a console one goes on as the base does. */
	@Override
	public ExitCode onProjectReady(Context context, BaseDocument document, java.util.Map<String, String> options) {
		ExitCode code = super.onProjectReady(context, document, options);
		if (code != ExitCode.SUCCESS || !isGraphical()) {
			return code;
		}
		Runnable open = () -> {
			SplashFrame splash = new SplashFrame(this, document.getDisplayName(true), null);
			try {
				MainFrame3 window = new MainFrame3(getHandler(), document.getDisplayName(true), document);
				setMainWindow(window);
				window.setVisible(true);
			} finally {
				splash.dispose();
			}
		};
		try {
			if (javax.swing.SwingUtilities.isEventDispatchThread()) {
				open.run();
			} else {
				javax.swing.SwingUtilities.invokeAndWait(open);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return ExitCode.FAILED;
		} catch (java.lang.reflect.InvocationTargetException e) {
			Log.logger.error(Log.stackTrace(e.getCause()));
			return ExitCode.FAILED;
		}
		return code;
	}

	// The model document of the session, when a model is loaded.

	private ModelDocument model;

	public ModelDocument getModel() {
		return model;
	}

	public void setModel(ModelDocument model) {
		this.model = model;
	}

	// Those watching the session's imports.

	private final java.util.List<Object> observers = new java.util.concurrent.CopyOnWriteArrayList<>();

	public static AppContext3 getCurrent() {
		return getInstance();
	}

	public void addObserver(Object observer) {
		observers.add(observer);
	}

	public void removeObserver(Object observer) {
		observers.remove(observer);
	}

	/** Shows a report: its message, and its details in a text area under it. */
	public void showReport(java.awt.Window owner, Messages title, Messages message, String details) {
		javax.swing.JTextArea text = new javax.swing.JTextArea(details, 12, 60);
		text.setEditable(false);
		Object[] content = { message.toString(), new javax.swing.JScrollPane(text) };
		javax.swing.JOptionPane.showMessageDialog(owner, content, title.toString(), javax.swing.JOptionPane.INFORMATION_MESSAGE);
	}

	// The main window as the owner of dialogs, and the dialogs shown over it.

	private int dialogsShown;

	public MainFrame3 getFrame() {
		return getMainWindow();
	}

	public MainFrame3 getMainView() {
		return getMainWindow();
	}

	public synchronized void onDialogShown() {
		dialogsShown++;
	}

	public synchronized void onDialogHidden() {
		dialogsShown = Math.max(0, dialogsShown - 1);
	}

	/** Told that the user is about to browse for a file. */
	public void onBrowse() {
		Log.logger.debug("browse");
	}

	private int linkSpeed;
	private boolean linkEnabled;
	private int gain;
	private boolean timingEnabled;

	/** The speed the linked views follow the view at. */
	public int getLinkSpeed() {
		return linkSpeed;
	}

	public void setLinkSpeed(int linkSpeed) {
		this.linkSpeed = linkSpeed;
	}

	/** Whether the views are linked. */
	public boolean isLinkEnabled() {
		return linkEnabled;
	}

	public void setLinkEnabled(boolean linkEnabled) {
		this.linkEnabled = linkEnabled;
	}

	/** The gain of the view's movement. */
	public int getGain() {
		return gain;
	}

	public void setGain(int gain) {
		this.gain = gain;
	}

	/** Whether the view's movement is timed. */
	public boolean isTimingEnabled() {
		return timingEnabled;
	}

	public void setTimingEnabled(boolean timingEnabled) {
		this.timingEnabled = timingEnabled;
	}

	// The validation events of the session's shared documents.

	private final EventManager eventManager = new EventManager();

	public EventManager getEventManager() {
		return eventManager;
	}

	/** The main window's dock of an index in its station; where there is none, a point of view made for it, shown once it is docked. */
	public LinkBox getDockable(int index) {
		bibliothek.gui.dock.SplitDockStation station = getMainWindow().getDockStation();
		if (index < station.getDockableCount() && station.getDockable(index) instanceof LinkBox) {
			return (LinkBox) station.getDockable(index);
		}
		return new GameDockable(getHandler(), index, MainFrame3.SCENES_TAB);
	}

	/** How the main window's station lays its docks out. */
	public bibliothek.gui.dock.station.split.SplitLayoutManager getDockLayout() {
		return getMainWindow().getDockStation().getCurrentSplitLayoutManager();
	}

	/** Lays the main window's docks out anew with a layout. */
	public void applyDockLayout(bibliothek.gui.dock.station.split.SplitLayoutManager layout) {
		getMainWindow().getDockStation().setSplitLayoutManager(layout);
		getMainWindow().getDockStation().updateBounds();
	}
}
