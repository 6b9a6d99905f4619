package unnamed;

/** The settings of a project's document (a group of its elements), shown as {@link ToolbarSettings} builds them. */
public class DocumentSettings extends ToolbarSettings {
}
