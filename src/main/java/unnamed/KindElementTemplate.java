package unnamed;

/** An element of a scene file that stands for a coordinate frame of a kind. */
class KindElementTemplate extends ElementTemplate {

	/** The kind of element the file names. */
	String kind;

	@Override
	protected ModelItem create(AppContext2 context, BaseDocument document) {
		FrameFeature frame = new FrameFeature(context, document);
		frame.setKind(kind);
		return frame;
	}
}
