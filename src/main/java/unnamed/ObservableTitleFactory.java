package unnamed;

import bibliothek.gui.dock.title.DockTitleFactory;
import bibliothek.gui.dock.title.DockTitleRequest;

import javax.swing.event.EventListenerList;

/**
 * Builds {@link DockTitle} instances and keeps a list of {@link TitleListener}s.
 */
public class ObservableTitleFactory implements DockTitleFactory
{
	private final EventListenerList listenerList;

	/**
	 * Creates a new factory.
	 */
	public ObservableTitleFactory()
	{
		listenerList = new EventListenerList();
	}

	/**
	 * Registers a listener unless it is already registered.
	 * @param listener the new listener
	 */
	public void addListener(TitleListener listener)
	{
		int counter = getState();
		TitleListener[] titles = listenerList.getListeners(TitleListener.class);
		int index = 0;
		boolean checkEnd = counter == 0;
		while (true)
		{
			if (checkEnd)
			{
				if (index >= titles.length)
				{
					listenerList.add(TitleListener.class, listener);
					if (AppState.getCurrent() != null)
					{
						counter++;
						setState(counter);
					}
					return;
				}
				checkEnd = false;
				continue;
			}
			if (titles[index] == listener)
			{
				return;
			}
			index++;
			checkEnd = true;
		}
	}

	/**
	 * Unregisters a listener.
	 * @param listener the listener
	 */
	public void removeListener(TitleListener listener)
	{
		listenerList.remove(TitleListener.class, listener);
	}

	/**
	 * Access all listeners.
	 * @return all registered listeners
	 */
	public TitleListener[] getListeners()
	{
		return listenerList.getListeners(TitleListener.class);
	}

	@Override
	public void install(DockTitleRequest request)
	{
		
	}
	
	@Override
	public void request(DockTitleRequest request)
	{
		request.answer(new DockTitle(request.getTarget(), request.getVersion(), this));
	}
	
	@Override
	public void uninstall(DockTitleRequest request)
	{
		
	}

	private static int state;

	public static void setState(int newState) {
		state = newState;
	}

	public static int getState() {
		return state;
	}

	public static int checkState() {
		if (getState() == 0) {
			return 42;
		}
		return 0;
	}

	static {
		if (checkState() == 0) {
			setState(37);
		}
	}
}
