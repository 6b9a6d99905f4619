package unnamed;

import java.util.Collections;
import java.util.List;

/** The program's access to the files of the open project. */
public final class App {

	private static FileLocator fileLocator = new FileLocator(Collections.emptyList());

	private App() {
	}

	/** The locator of the project's files (one that finds nothing before a project is open). */
	public static FileLocator getFileLocator() {
		return fileLocator;
	}

	public static void setFileLocator(FileLocator locator) {
		fileLocator = locator;
	}

	/** The station layers of the open project; none where no project is open. */
	public static LayerRegistry getRegistry() {
		BaseDocument project = getContext();
		return project == null ? new LayerRegistry(null) : project.getLayerRegistry();
	}

	/** The id of a registered layer, or null. */
	public static String idOf(Object layer) {
		return getRegistry().getId(layer);
	}

	/** The part of the given type of an object: the object itself, or for a layer its context, source or station. */
	public static <T> T lookup(Object owner, Class<T> type) {
		if (type.isInstance(owner)) {
			return type.cast(owner);
		}
		if (owner instanceof DataLayer) {
			DataLayer layer = (DataLayer) owner;
			for (Object part : new Object[] {layer.getContext(), layer.getDataSource(), layer.getLocalizable()}) {
				if (type.isInstance(part)) {
					return type.cast(part);
				}
			}
		}
		return null;
	}

	private static ElementSink focusedSink;

	/** The element that has the focus in the views, or null. */
	public static ElementSink getFocusedSink() {
		return focusedSink;
	}

	public static void setFocusedSink(ElementSink sink) {
		focusedSink = sink;
	}

	private static Highlightable highlightable;

	/** The element highlighted in the views, or null. */
	public static Highlightable getHighlightable() {
		return highlightable;
	}

	public static void setHighlightable(Highlightable element) {
		highlightable = element;
	}

	/** The axes of a view in world coordinates; the world's axes where there is no view. */
	public static ViewAxes getViewAxes(Project2 view) {
		if (view == null) {
			return new ViewAxes(ColorMath.defaultAxisX(), ColorMath.defaultAxisY(), ColorMath.defaultAxisZ());
		}
		return new ViewAxes(new geom.Vector3(view.toModelCoordinates(1, 0, 0, false)),
				new geom.Vector3(view.toModelCoordinates(0, 1, 0, false)),
				new geom.Vector3(view.toModelCoordinates(0, 0, 1, false)));
	}

	private static final Selection selection = new Selection();

	/** The items selected in the views. */
	public static Selection getSelection() {
		return selection;
	}

	/** The first feature of the selection, or null. */
	public static Feature getSelectedFeature() {
		return selection.first(Feature.class);
	}

	/** Makes the item the selection. */
	public void select(Object item) {
		selection.set(item);
	}

	/** The settings values are shown with: the running context's properties, or null. */
	public Context2 displaySettings() {
		return AppContext2.getInstance() != null ? AppContext2.getInstance().getProperties() : null;
	}

	/** The project open in the main window, or null. */
	public static Project2 getCurrentProject() {
		return instance.getProject();
	}

	/** The project document open in the program, or null. */
	public static BaseDocument getContext() {
		Project2 project = getInstance().getProject();
		return project instanceof BaseDocument ? (BaseDocument) project : null;
	}

	private static final App instance = new App();

	public static App getInstance() {
		return instance;
	}

	/** Registers a view with the program's context. */
	public void register(Object view) {
		AppContext2 context = AppContext2.getInstance();
		if (context != null) {
			context.register(view);
		}
	}

	/** The program's session, this run of it: its running context. */
	public AppContext2 getSession() {
		return AppContext2.getInstance();
	}

	/** The project open in the program. */
	public Project2 getProject() {
		return Workspace.getInstance().getProject();
	}

	// The types of components a model is imported as: the program's default one first.

	private static final java.util.List<ComponentType> componentTypes = new java.util.ArrayList<>(
			java.util.List.of(new Settings2(null, null, SettingKind.USER_DEFINED, "", null)));

	/** The component types; all of them, or only the default one. */
	public static ComponentType[] getComponentTypes(boolean all) {
		return (all ? componentTypes : componentTypes.subList(0, 1)).toArray(new ComponentType[0]);
	}

	public ComponentType getDefaultComponentType() {
		return componentTypes.get(0);
	}

	/** Makes a type the default one: it goes first among the component types. */
	public void setDefaultComponentType(ComponentType type) {
		componentTypes.remove(type);
		componentTypes.add(0, type);
	}

	/** The program's context, with which its views register. */
	public static AppContext2 getApplication() {
		return AppContext4.getApp();
	}

	/**
	 * The images for a new point of view: on the first station layer of the project (or on the last one),
	 * in a document of the open project; null without a layer.
	 */
	public ImageWriter createGame(boolean first) {
		List<DataLayer> layers = getRegistry().getLayers();
		if (layers.isEmpty()) {
			return null;
		}
		DataLayer layer = layers.get(first ? 0 : layers.size() - 1);
		return new ImageWriter(new Document2(layer.getName(), getProject(), LengthUnit.METRE), layer);
	}
}
