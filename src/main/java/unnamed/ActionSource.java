package unnamed;

import java.util.List;

/**
 * Offers the context actions of an object.
 */
public interface ActionSource
{
	List<ActionItem> getActions(Object target);
}
