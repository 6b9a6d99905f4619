package unnamed;

import java.util.EnumSet;
import java.util.Set;

/**
 * The images a point of view shows of a station layer: the layer, the document they belong to and the kinds of image
 * held for the layer.
 */
public class ImageWriter {

	private final Document2 document;
	private final DataLayer layer;
	private final Set<FileKinds> kinds = EnumSet.of(FileKinds.DEFAULT);

	public ImageWriter(Document2 document, DataLayer layer) {
		this.document = document;
		this.layer = layer;
	}

	public Document2 getDocument() {
		return document;
	}

	public DataLayer getLayer() {
		return layer;
	}

	/** The name the images are shown under: the layer's. */
	public String getLabel() {
		return layer == null ? document.getName() : layer.getName();
	}

	/** A value of the document's metadata, or null. */
	public Object getProperty(String key) {
		return document.getMetadata().get(key);
	}

	/** Records that the images of a kind are held. */
	public void addKind(FileKinds kind) {
		kinds.add(kind);
	}

	public boolean hasKind(FileKinds kind) {
		return kinds.contains(kind);
	}

	/** Whether a view can step to the kind: its images are held. */
	public boolean canReach(FileKinds kind) {
		return kind != null && kinds.contains(kind);
	}
}
