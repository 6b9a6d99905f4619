package unnamed;

/**
 * Holds either an element context or a title.
 */
public class DockTarget
{
	private Context2 element = null;
	private DockTitle item = null;

	/**
	 * Creates some memory for an element context.
	 * @param element the element context
	 */
	public DockTarget(Context2 element)
	{
		this.element = element;
	}

	/**
	 * Creates some memory for a title.
	 * @param item the title
	 */
	public DockTarget(DockTitle item)
	{
		this.item = item;
	}

	/**
	 * Acquires the element context.
	 * @return the element context or {@code null} if {@link #getItem()} is in use
	 */
	public Context2 getElement()
	{
		return element;
	}

	/**
	 * Acquires the title.
	 * @return the title or {@code null} if {@link #getElement()} is in use
	 */
	public DockTitle getItem()
	{
		return item;
	}
}
