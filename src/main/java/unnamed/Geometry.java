package unnamed;

/** Keeps the geometry of a document's scene up to date before it is worked on. */
class Geometry {

	private final BaseDocument document;

	Geometry(BaseDocument document) {
		this.document = document;
	}

	/** Brings the bounds of every item of the scene to its placement and size. */
	void prepare() {
		for (ModelItem item : document.getScene().getItems()) {
			item.updateBounds();
		}
	}
}
