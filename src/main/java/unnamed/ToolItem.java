package unnamed;

/** A tool of the toolbar, selected while something is dropped on a view. */
public interface ToolItem {
}
