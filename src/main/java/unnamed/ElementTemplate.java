package unnamed;

import geom.Matrix4;

/**
 * An element a scene file describes: its id, placement and metadata, with the position and scale read for it;
 * its kind builds the scene item it stands for, reported in the loader's detail.
 */
abstract class ElementTemplate {

	final Metadata metadata = new Metadata();
	Detail detail;
	double first;
	double second;
	double third;
	double fourth;
	private String id;
	private Matrix4 transform;

	void setId(String id) {
		this.id = id;
	}

	void setTransform(Matrix4 transform) {
		this.transform = transform;
	}

	/** The scene item of the kind, for the document. */
	protected abstract ModelItem create(AppContext2 context, BaseDocument document);

	/** Builds the item: named by the id, placed at the position read (else at the placement's origin), sized by the scale. */
	ElementSink build(boolean notify, AppContext2 context, BaseDocument document, boolean selected, boolean shown) {
		ModelItem item = create(context, document);
		item.setName(id, notify);
		boolean placed = first != 0 || second != 0 || third != 0;
		item.setPositionXyz((float) (placed ? first : transform.m03), (float) (placed ? second : transform.m13),
				(float) (placed ? third : transform.m23));
		if (fourth > 0) {
			item.setSize(fourth, notify);
		}
		if (detail != null) {
			detail.report(id, String.valueOf(metadata));
		}
		return item;
	}
}
