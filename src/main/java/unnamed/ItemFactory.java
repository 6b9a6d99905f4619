package unnamed;

/** Makes the model sources of a project's tracked files. */
public final class ItemFactory {

	private ItemFactory() {
	}

	/** The source of a tracked file's model: the file's name without its extension. */
	public static ModelSource create(TrackedItem item) {
		String name = item.getFile().getName();
		int dot = name.lastIndexOf('.');
		return new ModelSource(dot > 0 ? name.substring(0, dot) : name);
	}

	/** The tracked item of a file, or null when the file is not tracked. */
	public static TrackedItem find(java.nio.file.Path file) {
		return DocumentIndex.getCurrent().get(file.toFile());
	}

	/** The path of the shared file a document's metadata names, or null. */
	public static String pathOf(Metadata metadata) {
		return metadata.getText(Constants.fileName);
	}

	/** What is done with another user's refused item: it is asked for validation again. */
	public static java.awt.event.ActionListener createAction(TrackedItem item, AppContext3 context) {
		return e -> context.getFrame().getValidationHandler().requestValidation(item);
	}
}
