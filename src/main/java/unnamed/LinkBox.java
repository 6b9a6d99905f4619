package unnamed;

import bibliothek.gui.DockStation;
import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.util.Path;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JToolBar;

/**
 * The base of the program's docks: a dockable with an id, run through the program's command handler.
 */
public abstract class LinkBox extends DefaultDockable implements DockSource
{
	private final CallHandler handler;
	private final Path id;
	private boolean open = false;

	/**
	 * Creates a dock.
	 * @param handler the command handler the dock runs its commands through
	 * @param id the id of the dock
	 */
	protected LinkBox(CallHandler handler, Path id)
	{
		this.handler = handler;
		this.id = id;
	}

	/** The values of the dock's state, handed to the views it links. */
	protected Context2 offsetSpinner;

	/** The dock's toolbar, at its top. */
	protected JToolBar toolbar;

	/** The views the dock links, below its toolbar. */
	protected LinkSpinner linkSpinner;

	/** What the dock noted while it linked its views. */
	protected final LinkLog linkBox = new LinkLog();

	/**
	 * Creates a dock with the values of its state.
	 * @param handler the command handler the dock runs its commands through
	 * @param id the id of the dock
	 * @param state the values of the dock's state
	 */
	protected LinkBox(CallHandler handler, Path id, Context2 state)
	{
		this(handler, id);
		this.offsetSpinner = state;
	}

	/** Lays the dock out: its toolbar at the top, its linked views below. */
	protected void initLayout()
	{
		setLayout(new BorderLayout());
	}

	/** Prepares the dock's state: its values, and its title showing its label. */
	protected void initState()
	{
		if (offsetSpinner == null)
		{
			offsetSpinner = new Context2();
		}
		initialize();
	}

	/** Creates the dock's toolbar and puts it at the top of the dock. */
	protected JToolBar createToolBar()
	{
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		getContainer().add(bar, BorderLayout.NORTH, 0);
		return bar;
	}

	/** Creates the holder of the views the dock links, on the dock's state. */
	protected LinkSpinner createLinkSpinner(Context2 state)
	{
		return new LinkSpinner(state);
	}

	/** The dock's title follows the linked view that is picked. */
	protected void initListeners()
	{
		linkSpinner.addChangeListener(e -> setTitleText(getTitleText()));
	}

	/** Offers the dock's own actions; the base has none beyond those already in the source. */
	protected void addActions(DefaultDockActionSource source)
	{
		setActionOffers(source);
	}

	/** The container of the dock's toolbar and views. */
	public Container getContainer()
	{
		return getContentPane();
	}

	/** Opaque check: the real path runs with none. */
	public static String getMarker()
	{
		return null;
	}

	/** The command handler of this dock. */
	public CallHandler getHandler()
	{
		return handler;
	}

	/** The id of this dock. */
	public Path getId()
	{
		return id;
	}

	/** The name of this dock: the last segment of its id. */
	public String getLabel()
	{
		return id.getLastSegment();
	}

	/** Prepares the dock: its title shows its label until it is opened. */
	protected void initialize()
	{
		setTitleText(getLabel());
	}

	/** The source of the actions this dock offers. */
	protected DefaultDockActionSource createActionSource()
	{
		return new DefaultDockActionSource();
	}

	/** The path the dock keeps its layout under. */
	protected abstract java.nio.file.Path getPersistedPath();

	/** Whether the dock is open. */
	public boolean isOpen()
	{
		return open;
	}

	/** The dock is shown: its title is brought up to date. */
	public void onOpen()
	{
		open = true;
		setTitleText(getTitleText());
	}

	/** Shows the dock in the main window's station. */
	public void dock()
	{
		AppContext3.getMainWindow().openDock(this);
	}

	/** Takes the dock out of the station that shows it. */
	public void close()
	{
		open = false;
		DockStation parent = getDockParent();
		if (parent != null)
		{
			parent.drag(this);
		}
	}
}
