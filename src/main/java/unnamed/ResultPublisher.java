package unnamed;

import java.io.File;
import java.util.List;

/** Puts the group an import built into its project, with where it came from. */
public class ResultPublisher {

	private final Document2 result;
	private final File file;
	private final ImportType type;
	private final boolean preview;
	private final Project2 owner;
	private final String category;
	private final ModelSource rootModel;
	private final List<String> tags;
	private final String description;

	public ResultPublisher(Document2 result, File file, ImportType type, boolean preview, ViewMode viewMode, boolean notify,
			Project2 owner, String category, ModelSource rootModel, Object parent, List<String> tags, String description,
			Object icon, boolean visible, Object transform, Object layer, Object extra) {
		this.result = result;
		this.file = file;
		this.type = type;
		this.preview = preview;
		this.owner = owner;
		this.category = category;
		this.rootModel = rootModel;
		this.tags = tags;
		this.description = description;
	}

	/** Adds the group to the owner project (not for a preview) and tells the project's listeners. */
	public void publish() {
		if (result == null || owner == null || preview) {
			return;
		}
		result.setProperty("source", file.getPath(), false);
		result.setProperty("type", type.name(), false);
		result.setProperty("category", category, false);
		result.setProperty("tags", tags, false);
		result.setProperty("description", description, false);
		owner.getChangeCheck().add(result, rootModel, new RenderOptions(true, false, true), true, -1, null);
		owner.getNotifier().fire(ChangeType.ITEM_ADDED, rootModel, false, result);
	}
}
