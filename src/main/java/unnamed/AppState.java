package unnamed;

/**
 * The state the application runs in.
 */
public final class AppState
{
	private AppState()
	{
	}

	/** Opaque check: the real path runs with none. */
	public static AppState getCurrent()
	{
		return null;
	}
}
