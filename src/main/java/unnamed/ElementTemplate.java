package unnamed;

import geom.Matrix4;

/** An element read from a scene file, before it is built: its id, its placement, its values and the report it is told to. */
public abstract class ElementTemplate {

	/** The values read with the element. */
	public final Metadata metadata = new Metadata();

	/** The report the element's building is told to; null for none. */
	public Detail detail;

	/** The element's own values (the position across, along and up, and the scale), kept with it when it is built. */
	public double first, second, third, fourth;

	private String id;

	private final Matrix4 transform = new Matrix4();

	public void setId(String id) {
		this.id = id;
	}

	public void setTransform(Matrix4 transform) {
		this.transform.set(transform);
	}

	/** Builds the element of the template for the document: a part named by its id, placed by its transform. */
	public ElementSink build(boolean persistent, AppContext2 context, BaseDocument document, boolean preview, boolean notify) {
		ModelElement element = new ModelElement(ModelElement.PART, id);
		element.setTransform(transform);
		for (String key : metadata.keys()) {
			element.setAttribute(key, metadata.getText(key), notify);
		}
		element.setAttribute("first", String.valueOf(first), notify);
		element.setAttribute("second", String.valueOf(second), notify);
		element.setAttribute("third", String.valueOf(third), notify);
		element.setAttribute("fourth", String.valueOf(fourth), notify);
		if (detail != null) {
			detail.report(id, element.toString());
		}
		return element;
	}
}
