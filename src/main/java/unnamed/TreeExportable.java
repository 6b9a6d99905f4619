package unnamed;

/** Can be shown as a tree. */
public interface TreeExportable {

	/** The tree of the object and its parts; complete: made ready to be shown. */
	TreeModel toTreeModel(boolean complete);
}
