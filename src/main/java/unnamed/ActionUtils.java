package unnamed;

import java.util.List;

/**
 * The context actions every element has.
 */
public final class ActionUtils
{
	private ActionUtils()
	{
	}

	/**
	 * Adds the actions every element has: an element with materials lets the user pick one of them.
	 * @param element the element
	 * @param separated whether a separator goes before the actions
	 * @param items where the actions are added
	 */
	public static void addDefaults(ElementSink element, boolean separated, List<ActionItem> items)
	{
		if (element.getMaterials().isEmpty())
		{
			return;
		}
		if (separated)
		{
			items.add(new ActionSeparator());
		}
		items.add(new ActionEntry(new Messages(element.getName()), null, () -> element.getAppContext().openMaterialEditor(element, null)));
	}
}
