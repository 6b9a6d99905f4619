package unnamed;

import bibliothek.gui.DockStation;
import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.util.Path;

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
