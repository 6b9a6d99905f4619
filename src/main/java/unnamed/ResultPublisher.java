package unnamed;

import java.io.File;
import java.util.List;

/**
 * Puts the group an import built into its project, with where it came from; a converted model's document is put under
 * its destination, with the bytes it was read from.
 */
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

	private Document2 destination;

	private byte[] data;

	private boolean keepData;

	private int[] statistics;

	private ProgressLog diagnostics;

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

	public ResultPublisher(Document2 document, Object selection, ImportType type, boolean show, boolean fullImport, boolean notify,
			Document2 destination, boolean replace, ModelSource source, Object view, AppContext2 session, Project2 owner, byte[] data,
			boolean keepData, int[] statistics, ProgressLog diagnostics, Object callback) {
		this(document, null, type, false, null, notify, owner, "", source, null, null, "", null, show, null, null, null);
		this.destination = destination;
		this.data = data;
		this.keepData = keepData;
		this.statistics = statistics;
		this.diagnostics = diagnostics;
	}

	/**
	 * Keeps a converted model's bytes with its document and puts it under its destination; adds the group to the owner
	 * project (not for a preview) and tells the project's listeners.
	 */
	public void publish() {
		if (result == null) {
			return;
		}
		if (keepData) {
			DocumentPart part = result.getMainPart();
			part.format = type.toString();
			part.data = data;
		}
		if (destination != null && result.getParent() == null) {
			destination.add(result);
		}
		if (diagnostics != null && statistics != null) {
			diagnostics.info(Messages.format(PUBLISHED, result.getName(), statistics[0], statistics[1]));
		}
		if (owner == null || preview) {
			return;
		}
		if (file != null) {
			result.setProperty("source", file.getPath(), false);
		}
		result.setProperty("type", type.name(), false);
		result.setProperty("category", category, false);
		result.setProperty("tags", tags, false);
		result.setProperty("description", description, false);
		owner.getChangeCheck().add(result, rootModel, new RenderOptions(true, false, true), true, -1, null);
		owner.getNotifier().fire(ChangeType.ITEM_ADDED, rootModel, false, result);
	}

	private static final String PUBLISHED = "%s: %d elements, %d errors";
}
