package unnamed;

/**
 * Keeps the element that is worked on.
 */
public class Controller3
{
	private ElementSink active;

	/** Makes the element the one worked on. */
	public void activate(ElementSink element)
	{
		active = element;
	}

	/** The element worked on, or null. */
	public ElementSink getActive()
	{
		return active;
	}
}
