package unnamed;

/**
 * The kinds of input event a tool panel answers.
 */
public enum InputEventType
{
	EVT_TYPE_MOUSE_PRESSED, EVT_TYPE_MOUSE_RELEASED;

	/** The mask of this kind and the others, one bit a kind. */
	public int combine(InputEventType[] others)
	{
		int mask = 1 << ordinal();
		for (InputEventType other : others)
		{
			mask |= 1 << other.ordinal();
		}
		return mask;
	}
}
