package unnamed;

import geom.Transform;

/** A node of an imported file's tree: a group, or a point placed by its transform. */
public class SourceNode extends TreeNode {

	private final boolean group;
	private Transform transform;
	private ModelSource modelSource;
	private Document2 document;
	private boolean smoothBox;

	public SourceNode(String name, boolean group) {
		super(null);
		setName(name);
		this.group = group;
	}

	public boolean isGroup() {
		return group;
	}

	public Transform getTransform() {
		return transform;
	}

	public void setTransform(Transform transform) {
		this.transform = transform;
	}

	public ModelSource getModelSource() {
		return modelSource;
	}

	public void setModelSource(ModelSource modelSource) {
		this.modelSource = modelSource;
	}

	public Document2 getDocument() {
		return document;
	}

	public void setDocument(Document2 document) {
		this.document = document;
	}

	/** Marks the node's items (and those under it) to be drawn smoothed. */
	public void setSmoothBox(boolean smoothBox) {
		this.smoothBox = smoothBox;
		for (TreeNode child : getChildren()) {
			((SourceNode) child).setSmoothBox(smoothBox);
		}
	}

	public boolean isSmoothBox() {
		return smoothBox;
	}
}
