package unnamed;

/** The template of an element that names its kind, which it keeps when it is built. */
public class KindElementTemplate extends ElementTemplate {

	public String kind;

	@Override
	public ElementSink build(boolean persistent, AppContext2 context, BaseDocument document, boolean preview, boolean notify) {
		ElementSink element = super.build(persistent, context, document, preview, notify);
		element.setAttribute("kind", kind, notify);
		return element;
	}
}
