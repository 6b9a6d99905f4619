package unnamed;

import javax.swing.JFrame;

/** The program's host window: its display switches and its view values (zoom/pan limits, rotate/tilt steps). */
public class ComponentHost
{
	public static final String ZOOM_LIMIT = "zoomLimit";
	public static final String PAN_LIMIT = "panLimit";
	public static final String ROTATE_STEP = "rotateStep";
	public static final String TILT_STEP = "tiltStep";
	
	public static boolean smoothShading = true;
	public static boolean wireframe;
	public static boolean fullscreen;
	public static boolean vsync = true;
	public static boolean antialias = true;
	public static boolean shadows;
	public static boolean fogEnabled;
	public static boolean bloomEnabled = true;
	public static boolean reflections;
	public static boolean postEffects;
	public static boolean showGrid = true;
	public static boolean showAxes = true;
	public static boolean showHud = true;
	public static boolean showLabels = true;
	public static boolean soundEnabled;
	public static boolean musicEnabled;
	public static boolean invertY;
	public static boolean invertX;
	public static boolean cullBackFaces = true;
	public static boolean depthTest = true;
	
	private static ComponentHost activeHost;
	
	private final JFrame frame;
	private final Context2 values = new Context2();
	
	public ComponentHost(JFrame frame)
	{
		this.frame = frame;
		activeHost = this;
	}
	
	/** The host last opened, or null. */
	public static ComponentHost getActiveHost()
	{
		return activeHost;
	}
	
	public JFrame getFrame()
	{
		return frame;
	}
	
	public Context2 getValues()
	{
		return values;
	}
	
	public void setZoomLimit(double limit, boolean save)
	{
		setValue(ZOOM_LIMIT, limit, save);
	}
	
	public void setPanLimit(double limit, boolean save)
	{
		setValue(PAN_LIMIT, limit, save);
	}
	
	public void setRotateStep(double step, boolean save)
	{
		setValue(ROTATE_STEP, step, save);
	}
	
	public void setTiltStep(double step, boolean save)
	{
		setValue(TILT_STEP, step, save);
	}
	
	// keeps the value; with save, writes the view settings file at once
	private void setValue(String key, double value, boolean save)
	{
		values.put(key, value);
		if(save)
		{
			new SettingsManager(this).saveSettings(this);
		}
	}
	
	/** Whether the views log what they skip. */
	public static boolean verbose;
	public static boolean scanEnabled;
	public static boolean uhdEnabled;
	/** Whether a station dropped on a view is shown from the project's own source. */
	public static boolean useProjectSource = true;
	
	private final PropertyMap settings = new PropertyMap();
	private final java.util.Map<CommandType, java.util.function.Function<PropertyMap, Object>> handlers = new java.util.EnumMap<>(CommandType.class);
	private final BeamRenderer beamRenderer = new BeamRenderer(2.0f);
	private final MenuManager menuManager = new MenuManager();
	private ImageProject imageProject;
	
	/** The host last opened, or null. */
	public static ComponentHost getInstance()
	{
		return activeHost;
	}
	
	/** Runs the action on the open host, if there is one. */
	public static void forEach(java.util.function.Consumer<ComponentHost> action)
	{
		if(activeHost != null)
		{
			action.accept(activeHost);
		}
	}
	
	/** The question asked of the open host, or the default without one. */
	public static <T> T query(java.util.function.Function<ComponentHost, T> question, T defaultValue)
	{
		return activeHost != null ? question.apply(activeHost) : defaultValue;
	}
	
	/** The settings of the host's views. */
	public PropertyMap getSettings()
	{
		return settings;
	}
	
	public void setHandler(CommandType type, java.util.function.Function<PropertyMap, Object> handler)
	{
		handlers.put(type, handler);
	}
	
	/** Runs the command's handler and returns its answer; without a handler, a question is not refused (TRUE) and a command is not run (null). */
	public Object execute(CommandType type, PropertyMap data)
	{
		java.util.function.Function<PropertyMap, Object> handler = handlers.get(type);
		if(handler == null)
		{
			return type.isQuestion() ? Boolean.TRUE : null;
		}
		return handler.apply(data);
	}
	
	/** Tells the command's handler about the source, without an answer. */
	public void fire(CommandType type, Object source)
	{
		PropertyMap data = new PropertyMap();
		data.put(type.name(), source);
		execute(type, data);
	}
	
	/** A view changed its station: the plan view draws its beam again. */
	public void locatorChanged(PovView view, DataLayer old, DataLayer layer)
	{
		if(imageProject != null)
		{
			imageProject.scheduleRepaint();
		}
	}
	
	public BeamRenderer getBeamRenderer()
	{
		return beamRenderer;
	}
	
	public MenuManager getMenuManager()
	{
		return menuManager;
	}
	
	/** The host's plan view, or null. */
	public ImageProject getImageProject()
	{
		return imageProject;
	}
	
	public void setImageProject(ImageProject imageProject)
	{
		this.imageProject = imageProject;
	}
	
	/** Whether the plan view is shown. */
	public boolean isPlanMode()
	{
		return imageProject != null && imageProject.isDisplayed();
	}
	
	/** Whether the plan view is shown over a map. */
	public boolean isMapMode()
	{
		return isPlanMode() && imageProject.getMapLayer() != null;
	}
	
	/** Whether stations are located on the plan: the beams are on. */
	public boolean isLocateEnabled()
	{
		return BeamSettings.getInstance().isEnabled();
	}
	
	/** Whether the station can be located on the plan: it lies in a group, selected or hovered where that is asked. */
	public boolean canLocate(Localizable station, boolean selectedOnly, boolean hoveredOnly)
	{
		if(station == null || station.getProjectGroup() == null || imageProject == null)
		{
			return false;
		}
		StationMarker marker = station.getMarker();
		return (!selectedOnly || marker.isSelected()) && (!hoveredOnly || marker.isHovered());
	}

	/** Hands the key events of the program to the handler (a window of the host) while it is shown. */
	public void register(KeyHandler handler)
	{
		AppContext3.getInstance().addKeyHandler(handler);
	}

	public void unregister(KeyHandler handler)
	{
		AppContext3.getInstance().removeKeyHandler(handler);
	}

	/** Whether the host can show what is imported: its window is up. */
	public boolean isAvailable()
	{
		return frame != null && frame.isDisplayable();
	}

	private final java.util.List<ScanSource> shownScans = new java.util.ArrayList<>();

	/** Adds a scan to those the host shows. */
	public void show(ScanSource scan)
	{
		shownScans.add(scan);
	}

	/** The scans the host shows. */
	public java.util.List<ScanSource> getShownScans()
	{
		return shownScans;
	}
}
