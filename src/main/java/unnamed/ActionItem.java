package unnamed;

/**
 * An entry of an element's context actions.
 */
public interface ActionItem
{
}
