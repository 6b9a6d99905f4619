package bindings;

/**
 * An item of a {@link ToolPanel}: it takes its width in the panel.
 */
public interface ItemHolder
{
	int getWidth();
}
