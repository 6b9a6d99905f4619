package unnamed;

/**
 * A line between groups of context actions.
 */
public class ActionSeparator implements ActionItem
{
}
